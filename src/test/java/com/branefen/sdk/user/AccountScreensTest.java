/*
 * Robolectric tests that drive UserActivity against StandInServer page by page: password recovery,
 * the bind-phone tip at three levels, real-name checks, a wrong phone-login code, RealNameView on
 * its own, and phone binding started as a promotion. Each test creates fresh accounts and phones
 * through name and phone and sets the prompt levels with setAsk. It then checks both the page on
 * top and what the login or promotion listener heard.
 */
package com.branefen.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.branefen.sdk.ScreenTestBase;
import com.branefen.sdk.api.XSDK;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.user.fragment.BindPhoneTipFragment;
import com.branefen.sdk.user.fragment.DialogTipFragment;
import com.branefen.sdk.user.fragment.ForgetPasswordFragment;
import com.branefen.sdk.user.fragment.ForgetPasswordSelectAccountFragment;
import com.branefen.sdk.user.fragment.ForgetResetPwdFragment;
import com.branefen.sdk.user.fragment.LoginByAccount;
import com.branefen.sdk.user.fragment.LoginByPhone;
import com.branefen.sdk.user.fragment.RealNameFragment;
import com.branefen.sdk.user.view.AccountInfoView;
import com.branefen.sdk.user.view.RealNameView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ScreenTestBase {

    /**
     * An ID that CheckUtil accepts, used wherever verification must succeed.
     */
    private static final String GOOD_ID = "11010519491231002X";

    /** Logs the account in through the account screen and waits for the page that follows. */
    private UserActivity loginThroughScreen(String account) throws Exception {
        UserActivity activity = open(UserActivity.TYPE_LOGIN, true);
        assertTrue(top(activity) instanceof LoginByAccount);
        type(activity, "edt_account", account);
        type(activity, "edt_pwd", "secret1");
        // Taking the count before the click lets the wait end either on a new page or on a login
        // result reported without one.
        int heard = logins.size();
        click(activity, "btn_enter_game");
        await(() -> !(top(activity) instanceof LoginByAccount) || logins.size() > heard);
        idle();
        return activity;
    }

    @Test
    public void forgottenPassword() throws Exception {
        String phone = phone();
        String account = name("forget");
        server.addAccount(account, "oldpass", phone);
        UserActivity activity = open(UserActivity.TYPE_LOGIN, true);
        click(activity, "tv_forget");
        assertTrue(top(activity) instanceof ForgetPasswordFragment);

        // The phone tip starts a dial intent carrying its number rather than placing a call.
        click(activity, "tv_phone_tip");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        type(activity, "edt_code", sendCode(activity, "edt_phone", phone));
        click(activity, "btn_enter_game");
        await(() -> top(activity) instanceof ForgetPasswordSelectAccountFragment);
        idle();
        ListView list = view(activity, "lv");
        // The phone is unique to this test, so the first row is the one account bound to it.
        list.performItemClick(null, 0, 0);
        idle();
        assertTrue(top(activity) instanceof ForgetResetPwdFragment);
        type(activity, "edt_input_pwd", "newpass9");
        click(activity, "btn_next");
        await(() -> top(activity) instanceof LoginByAccount);
        idle();
        // After the reset, the account page returns with the recovered account filled in, and
        // entering the game reports exactly one success for it.
        assertEquals(account, ((EditText) view(activity, "edt_account")).getText().toString());
        click(activity, "btn_enter_game");
        await(() -> !logins.isEmpty());
        assertEquals(List.of("ok " + account), logins);
    }

    @Test
    public void bindPhoneAfterLogin() throws Exception {
        // Level 1 shows the bind-phone tip after login; binding then reports success and leaves
        // the user's phone flag at 0.
        server.setAsk(1, 0);
        String account = name("bind");
        server.addAccount(account, "secret1", null);
        UserActivity activity = loginThroughScreen(account);
        assertTrue(top(activity) instanceof BindPhoneTipFragment);
        String phone = phone();
        type(activity, "edt_code", sendCode(activity, "edt_phone", phone));
        click(activity, "btn_bind");
        await(() -> !logins.isEmpty());
        assertEquals(List.of("ok " + account), logins);
        assertEquals(0, UserManager.getInstance().getUser().getPhoneFlag());

        String later = name("remind");
        server.addAccount(later, "secret1", null);
        activity = loginThroughScreen(later);
        assertTrue(top(activity) instanceof BindPhoneTipFragment);
        ((CheckBox) view(activity, "checkbox")).setChecked(true);
        // With the box checked, tapping the title's right button skips binding and still reports
        // success; logging the same account in again also reports success.
        click(activity, "btn_title_right");
        assertEquals("ok " + later, logins.get(1));
        activity = loginThroughScreen(later);
        assertEquals("ok " + later, logins.get(2));

        // Level 3 makes binding mandatory: the skip button is invisible, back leaves the tip on
        // top and the activity open, and no success is added to the three already heard.
        server.setAsk(3, 0);
        String must = name("must");
        server.addAccount(must, "secret1", null);
        activity = loginThroughScreen(must);
        assertTrue(top(activity) instanceof BindPhoneTipFragment);
        assertEquals(View.INVISIBLE, view(activity, "btn_title_right").getVisibility());
        activity.onBackPressed();
        assertTrue(top(activity) instanceof BindPhoneTipFragment);
        assertFalse(activity.isFinishing());
        assertEquals(3, logins.size());
    }

    @Test
    public void realNameAfterLogin() throws Exception {
        server.setAsk(0, 1);
        String account = name("real");
        server.addAccount(account, "secret1", null);
        UserActivity activity = loginThroughScreen(account);
        assertTrue(top(activity) instanceof RealNameFragment);
        type(activity, "edt_realname", "张三");
        // This ID fails CheckUtil's rule, so confirm only shows a toast; the valid ID then
        // completes login and marks the user as verified.
        type(activity, "edt_idnumber", "110105194912310021");
        click(activity, "btn_confirm");
        assertEquals("请输入正确的18位身份证号", ShadowToast.getTextOfLatestToast());
        type(activity, "edt_idnumber", GOOD_ID);
        click(activity, "btn_confirm");
        await(() -> !logins.isEmpty());
        assertEquals(List.of("ok " + account), logins);
        assertTrue(UserManager.getInstance().getUser().isRealName());
    }

    @Test
    public void wrongCodeInPhoneLoginOpensTip() throws Exception {
        // With switchAccount false the phone page opens first, and its phone field is edt_account.
        UserActivity activity = open(UserActivity.TYPE_LOGIN, false);
        String code = sendCode(activity, "edt_account", phone());
        // The typed code always differs from the sent one: "111111" if the sent code is "000000",
        // otherwise "000000", so a sent "482913" gives "000000".
        type(activity, "edt_code", code.equals("000000") ? "111111" : "000000");
        click(activity, "btn_next");
        await(() -> top(activity) instanceof DialogTipFragment);
        idle();
        // Backing out of the tip returns to the phone page, and the login listener hears nothing.
        click(activity, "btn_back");
        assertTrue(top(activity) instanceof LoginByPhone);
        assertTrue(logins.isEmpty());
    }

    @Test
    public void realNameViewVerifiesAndShowsVerified() throws Exception {
        String account = name("view");
        server.addAccount(account, "secret1", null);
        loginThroughScreen(account);
        XUser user = UserManager.getInstance().getUser();
        // RealNameView reads the user from AccountInfoView's cache, so the cache is filled before
        // the view is built.
        AccountInfoView.setUserCache(user);
        FrameLayout window = new FrameLayout(game);
        RealNameView page = new RealNameView(game);
        window.addView(page);
        ((EditText) view(page, "edt_realname")).setText("李四");
        ((EditText) view(page, "edt_idnumber")).setText(GOOD_ID);
        view(page, "btn_confirm").performClick();
        // A successful check removes the view from its parent and clears the cache; both the
        // cached user and the manager's user are then marked verified.
        await(() -> page.getParent() == null);
        assertNull(AccountInfoView.getUserCache());
        assertTrue(user.isRealName());
        assertTrue(UserManager.getInstance().getUser().isRealName());

        AccountInfoView.setUserCache(user);
        // Built again for a verified user, the view shows the saved name, disables the ID field
        // and hides confirm.
        RealNameView verified = new RealNameView(game);
        assertEquals("李四", ((EditText) view(verified, "edt_realname")).getText().toString());
        assertFalse(view(verified, "edt_idnumber").isEnabled());
        assertEquals(View.GONE, view(verified, "btn_confirm").getVisibility());
    }

    @Test
    public void promotionBindReportsItsResult() throws Exception {
        String account = name("promo");
        server.addAccount(account, "secret1", null);
        loginThroughScreen(account);
        List<String> promotion = new ArrayList<>();
        // Binding opened with TYPE_BIND reports to the promotion listener, not to the login one.
        XSDK.setPromotionListener(recorder(promotion));
        UserActivity refused = open(UserActivity.TYPE_BIND, false);
        String code = sendCode(refused, "edt_phone", phone());
        // The server refuses the wrong code, so the activity finishes and the listener hears the
        // server's message as a failure.
        type(refused, "edt_code", code.equals("000000") ? "111111" : "000000");
        click(refused, "btn_bind");
        await(() -> !promotion.isEmpty());
        assertTrue("a refused bind ends the promotion", refused.isFinishing());
        assertEquals(List.of("fail 验证码错误或已过期"), promotion);
        promotion.clear();

        UserActivity activity = open(UserActivity.TYPE_BIND, false);
        assertTrue(top(activity) instanceof BindPhoneTipFragment);
        type(activity, "edt_code", sendCode(activity, "edt_phone", phone()));
        click(activity, "btn_bind");
        await(() -> !promotion.isEmpty());
        // With the real code, the promotion listener hears success with the logged-in account's
        // name.
        assertEquals(List.of("ok " + account), promotion);
    }
}
