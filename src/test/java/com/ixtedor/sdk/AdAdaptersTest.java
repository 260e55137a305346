/*
 * Loads each ad adapter with a listener set on the AdSDK singleton, which logs callbacks as short
 * words in events, and compares the ordered list. Ready and later callbacks appear only after the
 * main looper is idled, so each test's idle calls fix where they fall. The banner, interstitial,
 * splash and video adapters are checked this way. The file provider test queries content URIs for
 * a file written under the activity's files directory.
 */
package com.ixtedor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixtedor.sdk.ad.AdListener;
import com.ixtedor.sdk.ad.IAd;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdAdaptersTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // onAdLoad logs the adapter's space id (the second constructor argument), so each expected
        // list starts with "load <space id>".
        AdSDK.getInstance().setAdListener(new AdListener() {
            public void onAdLoad(IAd ad) { events.add("load " + ad.getSpaceId()); }
            public void onAdReady(IAd ad) { events.add("ready"); }
            public void onAdShow(IAd ad) { events.add("show"); }
            public void onAdClicked(IAd ad) { events.add("click"); }
            public void onAdClosed(IAd ad) { events.add("close"); }
            public void onAdFailed(IAd ad, String msg) { events.add("failed"); }
            public void onPlayStarted(IAd ad) { events.add("started"); }
            public void onPlayCompleted(IAd ad) { events.add("completed"); }
        });
    }

    private static Map<String, String> params(String appId, String posId) {
        Map<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("posId", posId);
        return params;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLoadsShowsAndCloses() {
        RelativeLayout container = new RelativeLayout(activity);
        UCBannerAd banner = new UCBannerAd("p1", "banner");
        // load is reported during loadAd, while ready and show come after idle and attach views to
        // container; hide removes them again.
        banner.loadAd(activity, container, params("app", "pos"));
        idle();
        assertEquals(List.of("load banner", "ready", "show"), events);
        assertTrue(container.getChildCount() > 0);
        banner.hide();
        assertEquals(0, container.getChildCount());
        // hide and destroy each report close, so close appears twice at the end.
        banner.destroy();
        assertEquals(List.of("load banner", "ready", "show", "close", "close"), events);
    }

    @Test
    public void interstitialFailsBeforeReadyAndShowsAfter() {
        UCInterstitialAd ad = new UCInterstitialAd("p1", "insert");
        ad.loadAd(activity, params("app", "pos"));
        // The first show runs before idle has delivered ready and reports failed; the second show,
        // after ready, reports show.
        ad.show();
        idle();
        ad.show();
        assertEquals(List.of("load insert", "failed", "ready", "show"), events);
    }

    @Test
    public void splashWithoutPosIdFails() {
        // A null posId makes the splash load fail after load has been reported.
        new UCSplashAd("p1", "splash").loadAd(activity, new FrameLayout(activity), params("app", null));
        idle();
        assertEquals(List.of("load splash", "failed"), events);
    }

    @Test
    public void videoPlaysToTheEnd() {
        UCVideoAd video = new UCVideoAd("p1", "video");
        video.loadAd(activity, params("app", "pos"));
        idle();
        // play is called once ready has arrived, and one idle then delivers started, completed and
        // close in that order.
        video.play();
        idle();
        assertEquals(List.of("load video", "ready", "show", "started", "completed", "close"), events);
    }

    @Test
    public void fileProviderAnswersFromTheFile() throws Exception {
        // Creates the provider that serves the authority in the URIs below; the file sits under
        // files/shared so that the path shared/save.json resolves to it.
        Robolectric.buildContentProvider(UCFileProvider.class).create();
        File file = new File(activity.getFilesDir(), "shared/save.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{\"level\":3}".getBytes());
        ContentResolver resolver = activity.getContentResolver();
        Uri uri = Uri.parse("content://com.branefen.sdk.fileprovider/shared/save.json");
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("save.json", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // The JSON text is 11 bytes, which is the expected SIZE, and the .json extension gives
            // application/json.
            assertEquals(11, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        assertEquals("application/json", resolver.getType(uri));

        // A path with no matching file yields an empty cursor and the generic
        // application/octet-stream type.
        Uri missing = Uri.parse("content://com.branefen.sdk.fileprovider/shared/save");
        try (Cursor cursor = resolver.query(missing, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        assertEquals("application/octet-stream", resolver.getType(missing));
    }
}
