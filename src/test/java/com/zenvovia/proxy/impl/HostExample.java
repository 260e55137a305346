/*
 * Drives the channel adapter as a host would, under Robolectric. It starts StandInServer, builds a
 * bare game activity and initialises DramaSdkImpl with a listener whose callbacks only print. It
 * then calls login and catches the activity launch that login causes. That intent is replayed into
 * a real UserActivity, and the main looper is drained. Finally the screen's top fragment and its
 * view size are printed.
 */
package com.zenvovia.proxy.impl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.branefen.sdk.user.UserActivity;
import com.dalrerio.mixsdk.sdk.platform.EagleInitListener;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.doraemon.fragmentation.SupportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start: does the host's part (loads the channel adapter, inits it and asks for a login) and
 * prints what the host hears and which screen opened. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void start() throws Exception {
        StandInServer.ensureStarted();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DramaSdkImpl adapter = new DramaSdkImpl();
        adapter.initsdk(game, "7", null, new EagleInitListener() {
            public void onInitResult(int code, String msg) { System.out.println("host heard: onInitResult " + code + " " + msg); }
            // token.getUsername() throws NullPointerException if the adapter reports a login with
            // a null token.
            public void onLoginResult(int code, EagleToken token) { System.out.println("host heard: onLoginResult " + code + " " + token.getUsername()); }
            public void onSwitchAccount(EagleToken token) { System.out.println("host heard: onSwitchAccount " + token.getUsername()); }
            public void onLoginFail(int code, String msg) { System.out.println("host heard: onLoginFail " + code + " " + msg); }
            public void onLogout() { System.out.println("host heard: onLogout"); }
            public void onPayResult(int code, String msg) { System.out.println("host heard: onPayResult " + code + " " + msg); }
        });
        adapter.login(game);
        // Robolectric records started activities instead of launching them, so this returns the
        // intent login passed to startActivity, or null if it started none.
        Intent intent = shadowOf(game).getNextStartedActivity();
        UserActivity screen = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        // Idling the main looper runs work posted during setup, including committed fragment
        // transactions, so the top fragment's view exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        SupportFragment page = screen.getTopFragment();
        System.out.println("screen opened: " + screen.getClass().getSimpleName() + " showing "
                + page.getClass().getSimpleName() + " (" + page.getView().getWidth() + "x" + page.getView().getHeight() + ")");
    }
}
