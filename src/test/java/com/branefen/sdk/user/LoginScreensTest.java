/*
 * Drives the login screens of UserActivity under Robolectric against the base class's server,
 * checking which fragment is on top after each step and what the shared logins list holds. The
 * tests cover account-length validation, phone-code login for one phone and for a phone shared by
 * two accounts, auto login from a saved session, quick registration leaving one screenshot, a
 * back-press cancel, and the saved-history dropdown. openAccountLogin and loginInBackground are
 * setup steps. loginInBackground waits for its network callback so that a session is stored before
 * a screen opens.
 */
package com.branefen.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branefen.sdk.ScreenTestBase;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.user.fragment.LoginByAccount;
import com.branefen.sdk.user.fragment.LoginByAuto;
import com.branefen.sdk.user.fragment.LoginByPhone;
import com.branefen.sdk.user.fragment.LoginByQuickRegister;
import com.branefen.sdk.user.fragment.SelectAccountLoginFragment;
import com.branefen.sdk.user.network.UserNetwork;
import com.branefen.sdk.common.sdk.GameSDKListener;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends ScreenTestBase {

    /**
     * Opens the login flow with the second open argument false, checks that the phone screen comes
     * first, and clicks the account entry to reach LoginByAccount; tests starting on account login
     * rely on this order.
     */
    private UserActivity openAccountLogin() {
        UserActivity activity = open(UserActivity.TYPE_LOGIN, false);
        assertTrue(top(activity) instanceof LoginByPhone);
        click(activity, "layout_login_account");
        assertTrue(top(activity) instanceof LoginByAccount);
        return activity;
    }

    @Test
    public void accountLogin() throws Exception {
        String account = name("acct");
        server.addAccount(account, "secret1", null);
        UserActivity activity = openAccountLogin();

        // A three-character account breaks the length rule, so the latest toast says the account
        // needs at least 6 characters and no login result is recorded yet.
        type(activity, "edt_account", "abc");
        type(activity, "edt_pwd", "secret1");
        click(activity, "btn_enter_game");
        assertEquals("账号长度最少为6位", ShadowToast.getTextOfLatestToast());

        type(activity, "edt_account", account);
        type(activity, "edt_pwd", "secret1");
        click(activity, "btn_enter_game");
        // Login finishes asynchronously, so the test polls until the first entry appears before
        // comparing the whole list; a successful login also finishes the activity.
        await(() -> !logins.isEmpty());
        assertEquals(List.of("ok " + account), logins);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void phoneLoginAndAccountChoice() throws Exception {
        UserActivity activity = open(UserActivity.TYPE_LOGIN, false);
        String phone = phone();
        // The value sendCode returns for this phone is typed into edt_code, and btn_next logs in
        // by phone; the phone number becomes the user name in the newest phone-history entry.
        type(activity, "edt_code", sendCode(activity, "edt_account", phone));
        click(activity, "btn_next");
        await(() -> !logins.isEmpty());
        assertEquals(List.of("ok " + phone), logins);
        assertEquals(phone, UserManager.getInstance().getPhoneHistory().get(0).getUserName());

        // Two accounts bound to the same phone make phone login stop on SelectAccountLoginFragment
        // instead of logging in directly.
        String shared = phone();
        String first = name("pa");
        String second = name("pb");
        server.addAccount(first, "secret1", shared);
        server.addAccount(second, "secret1", shared);
        activity = open(UserActivity.TYPE_LOGIN, true);
        assertTrue(top(activity) instanceof LoginByPhone);
        type(activity, "edt_code", sendCode(activity, "edt_account", shared));
        click(activity, "btn_next");
        UserActivity screen = activity;
        // screen is an effectively final copy of the reassigned activity variable, which the
        // lambda could not capture; the wait also requires the fragment to be added so its list
        // exists.
        await(() -> top(screen) instanceof SelectAccountLoginFragment && top(screen).isAdded());
        idle();
        ListView list = view(activity, "lv");
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the second of the two rows, and the test expects it to log in the account
        // added second, giving the second entry in logins.
        list.performItemClick(null, 1, 1);
        await(() -> logins.size() == 2);
        assertEquals("ok " + second, logins.get(1));
    }

    /**
     * Logs in through UserNetwork with no screen. The one-element array lets the anonymous
     * listener set a flag that the await lambda reads. onFail throws AssertionError carrying the
     * server message.
     */
    private void loginInBackground(String account, String password) throws Exception {
        final boolean[] done = new boolean[1];
        UserNetwork.getInstance().normalLogin(account, password, new GameSDKListener() {
            public void onSuc(com.alibaba.fastjson.JSONObject data, String msg) {
                done[0] = true;
            }

            public void onFail(String msg, int code) {
                throw new AssertionError(msg);
            }
        });
        await(() -> done[0]);
    }

    @Test
    public void autoLoginAndSwitch() throws Exception {
        String account = name("auto");
        server.addAccount(account, "secret1", null);
        loginInBackground(account, "secret1");

        UserActivity activity = open(UserActivity.TYPE_LOGIN, false);
        // With a saved session, the first screen is LoginByAuto. Its tip text begins with the
        // account name, and it logs in without any input.
        assertTrue(top(activity) instanceof LoginByAuto);
        assertTrue(((TextView) view(activity, "tv_login_tip")).getText().toString().startsWith(account));
        await(() -> !logins.isEmpty());
        assertEquals(List.of("ok " + account), logins);

        // Reopening and pressing btn_switch leaves auto login for the account screen, with
        // edt_account prefilled from the saved session.
        activity = open(UserActivity.TYPE_LOGIN, false);
        click(activity, "btn_switch");
        assertTrue(top(activity) instanceof LoginByAccount);
        assertEquals(account, ((EditText) view(activity, "edt_account")).getText().toString());
    }

    @Test
    public void quickRegistrationSavesScreenshot() throws Exception {
        // Storage write permission is granted up front because the test expects quick registration
        // to leave exactly one file under xsdk/images on external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UserActivity activity = open(UserActivity.TYPE_LOGIN, false);
        click(activity, "layout_login_qucik");
        assertTrue(top(activity) instanceof LoginByQuickRegister);
        EditText account = view(activity, "edit_account");
        // The generated account name arrives asynchronously, so the test waits for a non-empty
        // field and reads the name from it to match the login result.
        await(() -> account.getText().length() > 0);
        String name = account.getText().toString();
        click(activity, "id_login_button");
        await(() -> !logins.isEmpty());
        assertEquals(List.of("ok " + name), logins);
        File[] shots = new File(Environment.getExternalStorageDirectory(), "xsdk/images").listFiles();
        assertEquals(1, shots.length);
    }

    @Test
    public void backOnAccountScreenCancelsLogin() {
        UserActivity activity = openAccountLogin();
        // Back on the account screen records a failure with the cancel-login message and finishes
        // the activity; the list is checked with no await, so the entry must be added
        // synchronously.
        activity.onBackPressed();
        assertEquals(List.of("fail 取消登录"), logins);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dropdownFillsAndDeletesHistory() {
        XUser older = new XUser();
        older.setUsername("older_user");
        older.setPassword("pass111");
        XUser newer = new XUser();
        newer.setUsername("newer_user");
        newer.setPassword("pass222");
        // newer is saved last, so opening the flow lands straight on LoginByAccount with
        // newer_user filled in instead of on the phone screen.
        UserManager.getInstance().saveUserHistory(older);
        UserManager.getInstance().saveUserHistory(newer);

        UserActivity activity = open(UserActivity.TYPE_LOGIN, false);
        assertTrue(top(activity) instanceof LoginByAccount);
        assertEquals("newer_user", ((EditText) view(activity, "edt_account")).getText().toString());

        click(activity, "iv_more");
        ListView history = view(activity, "lv_history");
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(2, history.getAdapter().getCount());
        // The row is built from the adapter, and its delete icon is clicked; removing row 0 drops
        // newer_user from the adapter and from UserManager's history, and the account field falls
        // back to older_user.
        View row = history.getAdapter().getView(0, null, history);
        view(row, "iv_history_delete").performClick();

        assertEquals(1, history.getAdapter().getCount());
        assertEquals(1, UserManager.getInstance().getUserHistory().size());
        assertEquals("older_user", ((EditText) view(activity, "edt_account")).getText().toString());
        assertFalse(UserManager.getInstance().getUserHistory().get(0).getUserName().equals("newer_user"));
    }
}
