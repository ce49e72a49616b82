/*
 * Sends ad and view events and page start and end marks to MobclickAgent, building a small
 * attribute map for each event.
 */
package com.jaltelix.qysdk.ad;

import android.content.Context;

import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class AdAnalyzer {
    /**
     * The view name is used as the event name, so each view has its own event, with the action,
     * result and unit id as attributes.
     */
    public static void addAdEvent(Context context, String unitId, IAdLoader.ACTION action, String result, String viewName) {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action.toString());
        map.put("status", result);
        map.put("codeId", unitId);
        MobclickAgent.onEventObject(context, viewName, map);
    }

    /**
     * All view events share the one event name "VIEW", and the view name goes in as an attribute.
     */
    public static void addViewEvent(Context context, String viewName) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", viewName);
        MobclickAgent.onEventObject(context, "VIEW", map);
    }

    public static void pageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void pageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }
}
