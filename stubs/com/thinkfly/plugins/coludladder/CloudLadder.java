package com.thinkfly.plugins.coludladder;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the report store and uploader that the analytics reporter writes to: it keeps the
 * records in a SQLite table "report" of the database "&lt;name&gt;.db" and its values in
 * SharedPreferences, and uploads nothing.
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
    private SQLiteDatabase database;

    public CloudLadder(Context context, String url, String salt, String name, boolean debug, final IInitResult result) {
        Context app = context.getApplicationContext();
        preferences = new SharedPreferencesUtils(app.getSharedPreferences("cloudladder_" + name, Context.MODE_PRIVATE));
        database = app.openOrCreateDatabase(name + ".db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS report (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " type INTEGER, json TEXT, time INTEGER)");
        // the caller stores this instance before it hears the result
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                result.onSuccess();
            }
        });
    }

    public SharedPreferencesUtils getSharedPreferencesUtils() {
        return preferences;
    }

    public synchronized long report(Context context, String json, int type) {
        if (database == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("json", json);
        values.put("time", System.currentTimeMillis());
        return database.insert("report", null, values);
    }

    public synchronized void onDestory(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
