package com.star.libtrack.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the event tracker (plain stand-in, sends nothing): records and logs each custom
 * event.
 */
public class TrackCore {

    private static final String uid = UUID.randomUUID().toString();
    private static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static String getUid() {
        return uid;
    }

    public static void submitCustomEvent(String event, String uid, Map<String, String> ext) {
        String record = event + " " + uid + " " + ext;
        events.add(record);
        Log.i("TrackCore", record);
    }
}
