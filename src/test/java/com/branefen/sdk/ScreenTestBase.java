/*
 * Shared setup for the screen tests. Each test gets StandInServer with both login prompts off, a
 * fresh Robolectric game activity with XSDK initialised against the server's url, and a login
 * listener that records into logins. The helpers open UserActivity from the intent the game
 * started, find views by resource name, type and click, and pump the main looper until a condition
 * holds.
 */
package com.branefen.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.branefen.sdk.api.XSDK;
import com.branefen.sdk.api.XSDKListener;
import com.branefen.sdk.user.UserActivity;
import com.doraemon.fragmentation.SupportFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import standin.StandInServer;

/**
 * Starts the server stand-in and a game activity with XSDK initialised, and drives the screens.
 */
public abstract class ScreenTestBase {

    protected StandInServer server;
    protected Activity game;
    /** What the login listener heard: "ok &lt;userName&gt;" or "fail &lt;msg&gt;". */
    protected final List<String> logins = new ArrayList<>();

    @Before
    public void startSdk() throws Exception {
        server = StandInServer.ensureStarted();
        // setAsk(0, 0) resets prompt levels a previous test may have raised; in AccountScreensTest
        // the first value drives the bind-phone tip and the second the real-name page.
        server.setAsk(0, 0);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        XSDK.initSDK(game, server.url(), 7, false);
        XSDK.setLoginListener(recorder(logins));
    }

    protected static XSDKListener recorder(final List<String> heard) {
        return new XSDKListener() {
            @Override
            public void onSuccess(JSONObject result) {
                heard.add("ok " + (result == null ? null : result.optString("userName")));
            }

            @Override
            public void onFail(String result) {
                heard.add("fail " + result);
            }
        };
    }

    /** Unique names, since the stand-in keeps its accounts for the whole run. */
    private static int serial = (int) (System.nanoTime() % 100000);

    protected static String name(String prefix) {
        return prefix + (++serial);
    }

    protected static String phone() {
        // name also increments serial, and "%08d" pads it to eight digits, so serial 42 gives
        // "13900000042", an eleven-digit number.
        return String.format("139%08d", ++serial);
    }

    /** Starts UserActivity as actionActivity does. */
    protected UserActivity open(String type, boolean switchAccount) {
        UserActivity.actionActivity(game, type, switchAccount);
        // Robolectric records the intent instead of launching the activity, so the intent is taken
        // from the game's queue and used to build UserActivity directly.
        Intent intent = shadowOf(game).getNextStartedActivity();
        UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (and its clock) until the condition holds, for at most 10 s. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper clock by 50 ms and sleeps 10 ms of real time so server
        // threads can answer; 200 rounds make up the 10 s. The final check turns a miss into a
        // failed assertion.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static SupportFragment top(UserActivity activity) {
        return activity.getTopFragment();
    }

    protected static <T extends View> T view(UserActivity activity, String name) {
        return view(top(activity).getView(), name);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(View root, String name) {
        // Ids are resolved by name at run time, and the unchecked cast throws ClassCastException
        // at the caller if the view has another type.
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return (T) root.findViewById(id);
    }

    protected static void type(UserActivity activity, String name, String text) {
        EditText field = view(activity, name);
        field.setText(text);
    }

    protected static void click(UserActivity activity, String name) {
        View v = view(activity, name);
        // performClick returns true only when a click listener ran, so a view without one fails
        // here instead of doing nothing.
        assertTrue(name + " is not clickable", v.performClick());
        idle();
    }

    /** Sends a code to the phone from the current page and returns what the SMS stand-in sent. */
    protected String sendCode(UserActivity activity, String phoneField, String phone) throws InterruptedException {
        type(activity, phoneField, phone);
        click(activity, "btn_send_code");
        // Waits until the server has recorded a code for this phone and the send button has turned
        // disabled.
        await(() -> server.lastCode(phone) != null && !view(activity, "btn_send_code").isEnabled());
        return server.lastCode(phone);
    }
}
