package com.thinkfly.plugins.coludladder;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Stand-in for the report store and uploader that the analytics reporter writes to: it keeps the
 * records in a SQLite table "report" of the database "&lt;name&gt;.db" and its values in
 * SharedPreferences. After each report it uploads, off the main thread, the records not yet sent:
 * one HTTP POST to its url with the form field "records", a JSON array of the records' JSON. A
 * reply {"code":0,...} accepts them and they are deleted; otherwise they stay for the next upload.
 * onDestory closes the store; the next report opens it again.
 */
public class CloudLadder {

    public interface IInitResult {
        void onSuccess();

        void onFailure(String errorThrows);
    }

    public static class SharedPreferencesUtils {
        private final SharedPreferences prefs;

        SharedPreferencesUtils(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String read(String key) {
            return prefs.getString(key, "");
        }

        public void save(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }
    }

    private final SharedPreferencesUtils preferences;
    private final Context app;
    private final String name;
    private SQLiteDatabase database;
    private final String url;
    private final ExecutorService uploader = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "cloudladder-upload");
        thread.setDaemon(true);
        return thread;
    });

    public CloudLadder(Context context, String url, String salt, String name, boolean debug, final IInitResult result) {
        this.url = url;
        this.app = context.getApplicationContext();
        this.name = name;
        preferences = new SharedPreferencesUtils(app.getSharedPreferences("cloudladder_" + name, Context.MODE_PRIVATE));
        open();
        // the caller stores this instance before it hears the result
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.onSuccess();
            }
        });
    }

    private synchronized void open() {
        database = app.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS report (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type INTEGER, json TEXT, time INTEGER)");
    }

    public SharedPreferencesUtils getSharedPreferencesUtils() {
        return preferences;
    }

    public synchronized long report(Context context, String json, int type) {
        if (database == null) {
            open();
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("json", json);
        values.put("time", System.currentTimeMillis());
        long id = database.insert("report", null, values);
        uploader.execute(this::upload);
        return id;
    }

    private void upload() {
        StringBuilder records = new StringBuilder("[");
        long last = -1;
        synchronized (this) {
            if (database == null) {
                return;
            }
            try (Cursor cursor = database.rawQuery("SELECT _id, json FROM report ORDER BY _id", null)) {
                while (cursor.moveToNext()) {
                    records.append(last < 0 ? "" : ",").append(cursor.getString(1));
                    last = cursor.getLong(0);
                }
            }
        }
        if (last < 0) {
            return;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setRequestMethod("POST");
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(("records=" + URLEncoder.encode(records.append("]").toString(), "UTF-8"))
                            .getBytes(StandardCharsets.UTF_8));
                }
                try (InputStream in = conn.getInputStream()) {
                    if (new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optInt("code", -1) != 0) {
                        return;
                    }
                }
            } finally {
                conn.disconnect();
            }
            synchronized (this) {
                if (database != null) {
                    database.delete("report", "_id <= ?", new String[]{String.valueOf(last)});
                }
            }
        } catch (Exception e) {
            // not reached or not accepted: the records stay for the next upload
        }
    }

    public synchronized void onDestory(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
