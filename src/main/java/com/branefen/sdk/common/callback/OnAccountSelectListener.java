package com.branefen.sdk.common.callback;

import com.branefen.sdk.common.bean.XUser;

/**
 * Events of the history dropdown of AccoutInputLayout.
 */
public interface OnAccountSelectListener {
    void OnAccountSelect(XUser user);

    void OnAccountDelete(XUser user, boolean fromList);

    void onAccountListShow();

    void onAccountListInit();
}
