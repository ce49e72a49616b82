/*
 * Stand-in for Umeng analytics, which no package registry serves: it records each event and page
 * it is given, in order, logs it, and sends nothing anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL,
    }

    /** What was reported, one line each: "event ID {attributes}", "pageStart NAME", ... */
    public static final List<String> records = new ArrayList<>();

    public static void record(String line) {
        synchronized (records) {
            records.add(line);
        }
        Log.i("MobclickAgent", line);
    }

    public static void setPageCollectionMode(PageMode mode) {
        record("pageMode " + mode);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        record("event " + eventId + " " + new TreeMap<>(map));
    }

    public static void onPageStart(String pageName) {
        record("pageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        record("pageEnd " + pageName);
    }

    public static void onKillProcess(Context context) {
        record("killProcess");
    }
}
