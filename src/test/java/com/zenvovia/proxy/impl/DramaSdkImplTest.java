/*
 * Drives DramaSdkImpl the way a host game would, through initsdk, login, switchLogin, logout and
 * pay, logging each EagleInitListener callback as a string in host. Login screens are UserActivity
 * intents started from game; screen builds the activity from the next started intent. loginOn
 * fills the account screen and waits for a new callback. loggedIn chains init, login, the account
 * screen and loginOn, so most tests begin with an init entry and a login entry in host.
 */
package com.zenvovia.proxy.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.branefen.sdk.ScreenTestBase;
import com.branefen.sdk.user.UserActivity;
import com.branefen.sdk.user.fragment.LoginByAccount;
import com.branefen.sdk.user.fragment.LoginByAuto;
import com.branefen.sdk.user.fragment.RealNameFragment;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DramaSdkImplTest extends ScreenTestBase {

    private final List<String> host = new ArrayList<>();
    private final DramaSdkImpl adapter = new DramaSdkImpl();

    private final EagleInitListener listener = new EagleInitListener() {
        public void onInitResult(int code, String msg) { host.add("init " + code); }
        public void onLoginResult(int code, EagleToken token) { host.add("login " + code + " " + describe(token)); }
        public void onSwitchAccount(EagleToken token) { host.add("switch " + describe(token)); }
        public void onLoginFail(int code, String msg) { host.add("fail " + code); }
        public void onLogout() { host.add("logout"); }
        public void onPayResult(int code, String msg) { host.add("pay " + code); }
    };

    /**
     * Sums up a token as user id, user name and the word token when its string is non-empty, so
     * assertions check the id and name without depending on the token's value.
     */
    private static String describe(EagleToken token) {
        return token.getUserID() + " " + token.getUsername() + " " + (token.getToken().isEmpty() ? "" : "token");
    }

    private String account;
    private long uid;

    @Before
    public void setUp() {
        account = name("host");
        // addAccount returns the numeric uid that the adapter is expected to report as the token's
        // user id.
        uid = server.addAccount(account, "secret1", null);
    }

    private void init(Map<String, String> params) {
        adapter.initsdk(game, "7", params, listener);
    }

    /** The UserActivity that the last call opened, or null. */
    private UserActivity screen() {
        // getNextStartedActivity takes the intent off the queue, so each call sees only activities
        // started since the last one; null means no screen was opened.
        Intent intent = shadowOf(game).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private void loginOn(UserActivity activity) throws Exception {
        int size = host.size();
        type(activity, "edt_account", account);
        type(activity, "edt_pwd", "secret1");
        click(activity, "btn_enter_game");
        await(() -> host.size() > size);
    }

    /**
     * init gets no params, so login opens a screen; layout_login_account moves from the first
     * screen to account login.
     */
    private void loggedIn() throws Exception {
        init(null);
        adapter.login(game);
        UserActivity activity = screen();
        click(activity, "layout_login_account");
        loginOn(activity);
    }

    @Test
    public void initAndLoginThroughAccountScreen() throws Exception {
        loggedIn();
        // Init reports code 1, and the login reports code 4 with the uid, the account name and a
        // non-empty token.
        assertEquals(List.of("init 1", "login 4 " + uid + " " + account + " token"), host);
    }

    @Test
    public void switchLoginReportsSwitchAccount() throws Exception {
        loggedIn();
        // switchLogin reopens on the account screen, and the new login comes back through
        // onSwitchAccount as the third entry.
        adapter.switchLogin(game);
        UserActivity activity = screen();
        assertTrue(top(activity) instanceof LoginByAccount);
        loginOn(activity);
        assertEquals("switch " + uid + " " + account + " token", host.get(2));
    }

    @Test
    public void silentLoginUsesSavedUserWithoutScreen() throws Exception {
        loggedIn();
        // A second init with X_SILENT_LOGIN true makes login reuse the saved user with no activity
        // started; the result is the fourth entry, after the second init's entry.
        init(Map.of("X_SILENT_LOGIN", "true"));
        adapter.login(game);
        assertNull(screen());
        await(() -> host.size() == 4);
        assertEquals("login 4 " + uid + " " + account + " token", host.get(3));
    }

    @Test
    public void silentLoginOpensTheScreenWhenRealNameIsRequired() throws Exception {
        loggedIn();
        // After server.setAsk(0, 3), silent login starts UserActivity anyway and shows
        // RealNameFragment, and host stays at three entries until the form is confirmed.
        server.setAsk(0, 3);
        init(Map.of("X_SILENT_LOGIN", "true"));
        adapter.login(game);
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        UserActivity activity = screen();
        assertEquals(3, host.size());
        await(() -> top(activity) instanceof RealNameFragment);
        // The login result is reported only after the real name and id number are submitted.
        type(activity, "edt_realname", "张三");
        type(activity, "edt_idnumber", "11010519491231002X");
        click(activity, "btn_confirm");
        await(() -> host.size() == 4);
        assertEquals("login 4 " + uid + " " + account + " token", host.get(3));
    }

    @Test
    public void logoutMakesTheNextLoginAFirstLogin() throws Exception {
        loggedIn();
        // logout is reported at once as the third entry, and the next login shows a screen other
        // than LoginByAuto, so the saved session is no longer used.
        adapter.logout(game);
        assertEquals("logout", host.get(2));
        adapter.login(game);
        UserActivity activity = screen();
        assertFalse(top(activity) instanceof LoginByAuto);
        loginOn(activity);
        assertEquals("login 4 " + uid + " " + account + " token", host.get(3));
    }

    @Test
    public void payIsReportedUnpaid() throws Exception {
        loggedIn();
        PayParams params = new PayParams();
        params.setProductId("gem60");
        params.setGameOrderID("cp-1");
        params.setMoney(6);
        // The pay result arrives asynchronously, with code 11.
        adapter.pay(game, params);
        await(() -> host.size() == 3);
        assertEquals("pay 11", host.get(2));
    }

    @Test
    public void isSupportNamesTheAdapterFunctions() {
        // The function-name check is case-sensitive: "Logout" is not supported.
        assertTrue(adapter.isSupport("logout"));
        assertFalse(adapter.isSupport("Logout"));
    }
}
