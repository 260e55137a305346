/*
 * Exercises EagleAnalyse reporting through the app's EagleAnalyse.db SQLite file, where each
 * report is a JSON row in the report table; records reads the rows back in insertion order. setUp
 * points uploads at a free local port with no listener, so rows stay queued. newProcess clears the
 * static instance and init flag through reflection, so a later init acts as a fresh start over the
 * same database. The tests check install-once, row contents, later upload and removal, heartbeat
 * start and stop, reports before init, and SUID fetching.
 */
package com.dalrerio.mixsdk.analyse.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.dalrerio.mixsdk.analyse.sdk.entity.ActiveEntity;
import com.dalrerio.mixsdk.analyse.sdk.entity.AnalyseEntity;
import com.dalrerio.mixsdk.analyse.sdk.log.Log;
import com.dalrerio.mixsdk.analyse.sdk.utils.SUIDUtils;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EagleAnalyseTest {

    private Application app;
    private String reportHost;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Binding port 0 picks a free port, and closing the socket when the try ends leaves
        // nothing listening there, so uploads to reportHost fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            reportHost = "http://127.0.0.1:" + socket.getLocalPort() + "/eagle/batch/v1?"; // nothing listens
        }
        newProcess();
    }

    /** Forgets the reporter's in-memory state, as a restart of the game does. */
    private static void newProcess() throws Exception {
        // Sets the static mEagleAnalyse to null and isInitAnalyse to false, so the next
        // getInstance and initAnalyse start from empty static state while the database file stays
        // on disk.
        Field instance = EagleAnalyse.class.getDeclaredField("mEagleAnalyse");
        instance.setAccessible(true);
        instance.set(null, null);
        Field init = EagleAnalyse.class.getDeclaredField("isInitAnalyse");
        init.setAccessible(true);
        init.set(null, false);
    }

    private static AnalyseEntity entity(int event) {
        AnalyseEntity entity = new AnalyseEntity();
        entity.setAppId("app1");
        entity.setUserId("u1");
        entity.setToken("tok");
        entity.setEvent(event);
        entity.setOrderId("o1");
        entity.setAmount("6.00");
        return entity;
    }

    /**
     * Initializes with entity(1) and true, then drains the main looper so work posted there by
     * init has run before the caller reads the database.
     */
    private EagleAnalyse init() {
        EagleAnalyse analyse = EagleAnalyse.getInstance();
        analyse.initAnalyse(app, entity(1), true, reportHost);
        shadowOf(Looper.getMainLooper()).idle();
        return analyse;
    }

    private List<JSONObject> records() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        // Returns an empty list when the database file does not exist, instead of letting
        // openOrCreateDatabase create it.
        if (!app.getDatabasePath("EagleAnalyse.db").exists()) {
            return list;
        }
        SQLiteDatabase db = app.openOrCreateDatabase("EagleAnalyse.db", 0, null);
        try (Cursor c = db.rawQuery("SELECT json FROM report ORDER BY _id", null)) {
            while (c.moveToNext()) {
                list.add(new JSONObject(c.getString(0)));
            }
        }
        db.close();
        return list;
    }

    private List<String> orderIds() throws Exception {
        List<String> ids = new ArrayList<>();
        for (JSONObject record : records()) {
            ids.add(record.optString("order_id"));
        }
        return ids;
    }

    private List<String> types() throws Exception {
        List<String> types = new ArrayList<>();
        for (JSONObject record : records()) {
            types.add(record.getString("type"));
        }
        return types;
    }

    @Test
    public void initSendsInstallOnlyOnce() throws Exception {
        init();
        // The first init stores install then startup; after a simulated restart only startup is
        // added, so install is written once per database rather than once per process.
        assertEquals(List.of("install", "startup"), types());
        newProcess();
        init();
        assertEquals(List.of("install", "startup", "startup"), types());
    }

    @Test
    public void reportsStoreTheirTypeAndEntity() throws Exception {
        EagleAnalyse analyse = init();
        analyse.reportToken(app, entity(1));
        analyse.reportActive(app, new ActiveEntity("a7", "sign-in"));
        analyse.reportGameEvent(app, entity(5));
        analyse.reportPayment(app, entity(1));
        List<JSONObject> records = records();
        // init leaves two rows, so the four reports land at indices 2 to 5 in call order; each row
        // holds its type plus the entity fields under snake_case keys.
        assertEquals(6, records.size());
        assertEquals("token", records.get(2).getString("type"));
        assertEquals("tok", records.get(2).getString("token"));
        assertEquals("u1", records.get(2).getString("user_id"));
        assertEquals("activation", records.get(3).getString("type"));
        assertEquals("a7", records.get(3).getString("active_id"));
        assertEquals("event", records.get(4).getString("type"));
        assertEquals(5, records.get(4).getInt("event"));
        assertEquals("payment", records.get(5).getString("type"));
        assertEquals("o1", records.get(5).getString("order_id"));
        assertEquals("6.00", records.get(5).getString("amount"));
    }

    @Test
    public void reportsStayWhileTheHostIsUnreachableAndGoWithTheNextUpload() throws Exception {
        AnalyseEntity payment = entity(1);
        payment.setOrderId("order-" + System.nanoTime());
        payment.setAmount("30.00");
        // With nothing listening on reportHost, the payment row must still be in the table after
        // the half-second pause.
        init().reportPayment(app, payment);
        Thread.sleep(500);
        assertTrue(orderIds().contains(payment.getOrderId()));

        // reportHost is switched to StandInServer's URL before a restart, and the next init
        // uploads the queued row. The test polls up to 50 times at 100 ms for a report with this
        // order id, then waits the same way for the row to leave the table. nanoTime keeps the
        // order id from matching reports from other tests.
        StandInServer server = StandInServer.ensureStarted();
        reportHost = server.url() + "/eagle/batch/v1?";
        newProcess();
        init();
        com.alibaba.fastjson.JSONObject arrived = null;
        for (int i = 0; i < 50 && arrived == null; i++) {
            Thread.sleep(100);
            for (com.alibaba.fastjson.JSONObject record : server.reports()) {
                arrived = payment.getOrderId().equals(record.getString("order_id")) ? record : arrived;
            }
        }
        assertEquals("30.00", arrived.getString("amount"));
        for (int i = 0; i < 50 && orderIds().contains(payment.getOrderId()); i++) {
            Thread.sleep(100);
        }
        assertFalse(orderIds().contains(payment.getOrderId()));
    }

    /**
     * Counts log lines under Log.TAG mentioning heartbeat, a second measure beside the heartbeat
     * fields in stored rows.
     */
    private static int beatsLogged() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Log.TAG)) {
            n += item.msg.contains("heartbeat") ? 1 : 0;
        }
        return n;
    }

    /**
     * optInt gives 0 for rows without a heartbeat field, so the sum adds only heartbeat values.
     */
    private int heartbeats() throws Exception {
        int n = 0;
        for (JSONObject record : records()) {
            n += record.optInt("heartbeat");
        }
        return n;
    }

    @Test
    public void eventTwoStartsHeartbeatAndDestroyStopsIt() throws Exception {
        EagleAnalyse analyse = init();
        // Event 2 starts the heartbeat; the test waits up to four seconds for the first logged
        // beat and then expects exactly one beat in both the log and the database.
        analyse.reportGameEvent(app, entity(2));
        for (int i = 0; i < 40 && beatsLogged() == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, heartbeats());
        assertEquals(1, beatsLogged());

        // After onDestory, 1.5 seconds pass with the log count still at one, even though
        // reportHeartbeat was called just before.
        analyse.reportHeartbeat(app);
        analyse.onDestory(app);
        Thread.sleep(1500);
        assertEquals(1, beatsLogged());
    }

    @Test
    public void reportsAfterTheActivityIsRecreatedAreStored() throws Exception {
        EagleAnalyse analyse = init();
        // The reference taken before onDestory is reused after a second init, and its payment must
        // be stored at once, with no wait.
        analyse.onDestory(app);
        init();
        AnalyseEntity payment = entity(1);
        payment.setOrderId("ord-7");
        analyse.reportPayment(app, payment);
        assertTrue(orderIds().contains("ord-7"));
    }

    @Test
    public void reportBeforeInitStoresNothing() throws Exception {
        // Reports without initAnalyse leave no rows, whether or not the database file exists.
        EagleAnalyse.getInstance().reportToken(app, entity(1));
        EagleAnalyse.getInstance().reportPayment(app, entity(1));
        assertTrue(records().isEmpty());
    }

    private String awaitSuid() throws Exception {
        // Polls SUIDUtils up to 50 times, 100 ms apart, until a non-empty id is stored, then
        // returns whatever is stored.
        for (int i = 0; i < 50 && TextUtils.isEmpty(SUIDUtils.getInstance().read()); i++) {
            Thread.sleep(100);
        }
        return SUIDUtils.getInstance().read();
    }

    @Test
    public void obtainSuidStoresTheServersId() throws Exception {
        // Points the SUID host at the server's /suid path. Once the stored id is cleared, the same
        // ANDROID_ID must bring back the same id, and a different ANDROID_ID must bring a
        // different one.
        EagleAnalyse.Configure.Eagle_Analyse_SUID_Host = StandInServer.ensureStarted().url() + "/suid";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
        EagleAnalyse analyse = init();
        String first = awaitSuid();
        assertFalse(TextUtils.isEmpty(first));

        SUIDUtils.getInstance().save("");
        analyse.obtainSUID();
        assertEquals(first, awaitSuid());

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
        SUIDUtils.getInstance().save("");
        analyse.obtainSUID();
        assertNotEquals(first, awaitSuid());
    }
}
