/*
 * Turns an inflated layout into an input with a dropdown of saved users, reading the history from
 * the shared user manager. The phone flag, set from the view's id once inflation finishes, decides
 * which history is loaded and which one a delete edits. The arrow toggles the list and reloads it
 * on each opening; picking a row hides the list and hands that user to the listener, and a row's
 * delete icon removes the user from the store and refreshes. setOnAccountSelectListener must come
 * after inflation, because it reloads the adapter and calls the listener at once.
 */
package com.branefen.sdk.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.branefen.sdk.adapter.BaseHolder;
import com.branefen.sdk.adapter.BaseListAdapter;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.OnAccountSelectListener;
import com.branefen.sdk.common.manager.UserManager;
import com.doraemon.apkreflect.ReflectResource;

import java.util.List;

/**
 * An input field with a dropdown of its history: the account history in ly_account, the phone
 * history in ly_phone. Holds the field, the "iv_more" arrow and the "lv_history" list.
 */
public class AccoutInputLayout extends LinearLayout {
    private ListView list;
    private final HistoryAdapter adapter = new HistoryAdapter();
    private OnAccountSelectListener listener;
    private boolean phone;

    public AccoutInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ReflectResource res = ReflectResource.getInstance(getContext());
        // Any id other than the phone layout's, including no id, selects the account history.
        phone = getId() == res.getWidgetId("ly_phone");
        list = (ListView) res.getWidgetView(this, "lv_history");
        // The list starts hidden; only the arrow opens it.
        list.setVisibility(View.GONE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                list.setVisibility(View.GONE);
                if (listener != null) {
                    listener.OnAccountSelect(adapter.getItem(position));
                }
            }
        });
        res.getWidgetView(this, "iv_more").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the list is open only closes it, without reloading or notifying
                // the listener.
                if (list.getVisibility() == View.VISIBLE) {
                    list.setVisibility(View.GONE);
                    return;
                }
                if (listener != null) {
                    listener.onAccountListShow();
                }
                reload();
                // An empty history keeps the list hidden even after the arrow is clicked.
                list.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void reload() {
        // Replaces all adapter rows with a fresh read from the store, so deletes and new logins
        // show up on the next opening.
        List<XUser> history = phone ? UserManager.getInstance().getPhoneHistory() : UserManager.getInstance().getUserHistory();
        adapter.resetData(history);
    }

    public void setOnAccountSelectListener(OnAccountSelectListener listener) {
        this.listener = listener;
        reload();
        // The listener must not be null: it is called at once, after reload, so it can already
        // read getNewXuser.
        listener.onAccountListInit();
    }

    /** The newest history entry, or null. */
    public XUser getNewXuser() {
        // Returns whatever the store lists first, so the result follows the order the store gives.
        return adapter.getCount() > 0 ? adapter.getItem(0) : null;
    }

    private void delete(XUser user) {
        if (phone) {
            UserManager.getInstance().removePhoneHistory(user);
        } else {
            UserManager.getInstance().removeUserHistory(user);
        }
        reload();
        // Deleting the last entry closes the now empty list.
        if (adapter.getCount() == 0) {
            list.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.OnAccountDelete(user, true);
        }
    }

    private class HistoryAdapter extends BaseListAdapter<XUser> {
        @Override
        public View createView(int position, ViewGroup parent) {
            // Row views come from the x_item_history layout, looked up by name at run time.
            return LayoutInflater.from(parent.getContext())
                    .inflate(ReflectResource.getInstance(parent.getContext()).getLayoutId("x_item_history"), parent, false);
        }

        @Override
        public BaseHolder<XUser> createHolder(int position) {
            return new BaseHolder<XUser>() {
                private TextView name;
                private View remove;

                @Override
                public void initView(View view) {
                    ReflectResource res = ReflectResource.getInstance(view.getContext());
                    name = (TextView) res.getWidgetView(view, "tv_history_account");
                    remove = res.getWidgetView(view, "iv_history_delete");
                }

                @Override
                public void bindView(int position, final XUser item) {
                    name.setText(item.getUserName());
                    // The click listener is set again on every bind, so a reused row deletes the
                    // item it currently shows.
                    remove.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete(item);
                        }
                    });
                }
            };
        }
    }
}
