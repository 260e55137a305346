/*
 * Robolectric tests of the helper classes on their own: gzip and stream helpers, JsonMapper,
 * network-type detection, preferences, the thread pool, GameParamInfo's bundle and PermissionProxy
 * delegation. Before each test, setUp hands the Robolectric application to SdkContext so the
 * helpers have a context to use.
 */
package cn.uc.gamesdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.network.params.Params;
import cn.uc.gamesdk.open.GameParamInfo;
import cn.uc.gamesdk.param.SDKParams;
import cn.uc.gamesdk.permission.IPermissionRequest;
import cn.uc.gamesdk.permission.PermissionProxy;
import cn.uc.gamesdk.permission.PermissionResultCallBack;
import cn.uc.gamesdk.util.GzipUtil;
import cn.uc.gamesdk.util.IoUtil;
import cn.uc.gamesdk.util.JsonMapper;
import cn.uc.gamesdk.util.NetworkUtil;
import cn.uc.gamesdk.util.PrefsUtil;
import cn.uc.gamesdk.util.ThreadPoolUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class GameSdkUtilsTest {

    /**
     * The Params.Key names become the JSON keys. The guild field, of the same type, and the tags
     * list check that nested objects and lists survive a round trip.
     */
    public static class Role {
        @Params.Key("name") String name;
        @Params.Key("level") Integer level;
        @Params.Key("guild") Role guild;
        @Params.Key("tags") List<String> tags;
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkContext.setContext(app);
    }

    @Test
    public void gzipRoundTripAndNonGzipInput() {
        byte[] src = "hello hello hello 你好".getBytes(StandardCharsets.UTF_8);
        byte[] packed = GzipUtil.compressBytes(src);
        assertArrayEquals(src, GzipUtil.decompressBytes(packed));
        // Input that is not gzip is expected to yield an empty array rather than an exception.
        assertEquals(0, GzipUtil.decompressBytes(src).length);
    }

    @Test
    public void ioReadsUtf8AndCopies() throws Exception {
        byte[] bytes = "数据 data".getBytes(StandardCharsets.UTF_8);
        assertEquals("数据 data", IoUtil.readString(new ByteArrayInputStream(bytes), "UTF-8"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IoUtil.copy(new ByteArrayInputStream(bytes), out);
        assertArrayEquals(bytes, out.toByteArray());
    }

    @Test
    public void jsonMapperRoundTripAndInvalidJson() {
        Role guild = new Role();
        guild.name = "guild";
        Role role = new Role();
        role.name = "hero";
        role.level = 7;
        role.guild = guild;
        role.tags = new ArrayList<>(Arrays.asList("a", "b"));

        JSONObject json = JsonMapper.toJsonObject(role);
        // The nested Role is written as a JSON object under its key, not as a string.
        assertEquals("guild", json.optJSONObject("guild").optString("name"));
        Role back = JsonMapper.fromJson(json.toString(), Role.class);
        assertEquals("hero", back.name);
        assertEquals(Integer.valueOf(7), back.level);
        assertEquals("guild", back.guild.name);
        assertEquals(Arrays.asList("a", "b"), back.tags);

        // Malformed JSON still yields a Role with its fields left null, so callers get an object
        // rather than null.
        Role empty = JsonMapper.fromJson("{not json", Role.class);
        assertNull(empty.name);
        assertNull(empty.guild);
    }

    @Test
    public void networkTypeWifiLteAndNone() {
        // Reading the active network requires ACCESS_NETWORK_STATE, so the permission is granted
        // before any network is read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi", NetworkUtil.getNetworkType().getName());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // A mobile network is named by its subtype, and LTE maps to "4g".
        assertEquals("4g", NetworkUtil.getNetworkType().getName());

        shadowOf(cm).setActiveNetworkInfo(null);
        // Both the active network and the network list are cleared, leaving no network at all;
        // detection then falls back to TYPE_UNKNOWN, named "unknown".
        shadowOf(cm).clearAllNetworks();
        NetworkUtil.NetworkType none = NetworkUtil.getNetworkType();
        assertEquals(NetworkUtil.NetworkType.TYPE_UNKNOWN, none.getType());
        assertEquals("unknown", none.getName());
    }

    @Test
    public void prefsReadWhatWasStored() {
        // commit writes synchronously, so the value can be read on the next line; a missing key
        // gets the supplied default.
        PrefsUtil.getPrefs().edit().putString("key", "value").commit();
        assertEquals("value", PrefsUtil.getString2("key", "none"));
        assertEquals("none", PrefsUtil.getString2("other", "none"));
    }

    @Test
    public void threadPoolRunsAndDropsAfterShutdown() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        ThreadPoolUtil.execute(ran::countDown);
        assertTrue(ran.await(5, TimeUnit.SECONDS));

        // After shutdown, execute drops the task without throwing, and the 300 ms wait shows it
        // never ran.
        ThreadPoolUtil.shutdown();
        CountDownLatch dropped = new CountDownLatch(1);
        ThreadPoolUtil.execute(dropped::countDown);
        assertFalse(dropped.await(300, TimeUnit.MILLISECONDS));

        // ensureExecutor restores the shared pool, which also leaves it usable for any test that
        // runs afterwards. The same latch can be reused because the dropped task never counted it
        // down.
        ThreadPoolUtil.ensureExecutor();
        ThreadPoolUtil.execute(dropped::countDown);
        assertTrue(dropped.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void paramsBundleAndPermissionProxy() {
        GameParamInfo info = new GameParamInfo();
        info.setCpId(3);
        info.setGameId(9);
        info.setEnableUserChange(true);
        // Each setter's value appears in the bundle under the field's name.
        Bundle bundle = info.toBundleObject();
        assertEquals(3, bundle.getInt("cpId"));
        assertEquals(9, bundle.getInt("gameId"));
        assertTrue(bundle.getBoolean("enableUserChange"));

        // With no request implementation set, hasPermission answers false; after setRequestImpl,
        // both calls go to the given implementation.
        assertFalse(PermissionProxy.getInstance().hasPermission("p"));
        final List<String> asked = new ArrayList<>();
        PermissionProxy.getInstance().setRequestImpl(new IPermissionRequest() {
            @Override
            public boolean hasPermission(String perName) {
                return "p".equals(perName);
            }

            @Override
            public void requestPermissionsForResult(String[] permissions, PermissionResultCallBack callBack, SDKParams params) {
                asked.addAll(Arrays.asList(permissions));
            }
        });
        assertTrue(PermissionProxy.getInstance().hasPermission("p"));
        PermissionProxy.getInstance().requestPermissionsForResult(new String[]{"x"}, null, null);
        assertEquals(Arrays.asList("x"), asked);
    }
}
