/*
 * Wraps UMConfigure and MobclickAgent behind static calls. preInit stores the context, app key and
 * channel; every other method returns at once while the key is empty, so analytics stay off until
 * preInit gets a non-empty key, and init must follow preInit.
 */
package com.valnetec.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class AnalyzeHelper {
    /**
     * An empty key is the off switch that every method checks.
     */
    private static String n_appkey = "";
    private static String n_channel = "";
    private static Context n_context;

    public enum AD_ACTION {
        LOAD, ERROR, SHOW, CLICK, FINISH, CLOSE,
    }

    public enum AD_TYPE {
        BANNER_AD, VIDEO_AD, INSERT_AD, SPLASH_AD,
    }


    public static void preInit(Context context, String appkey, String channel) {
        n_context = context;
        n_appkey = appkey;
        n_channel = channel;
        if (n_appkey.equals(""))
            return;
        UMConfigure.preInit(n_context, n_appkey, n_channel);
    }

    /**
     * Registers the app as a phone device and turns on automatic page collection.
     */
    public static void init() {
        if (n_appkey.equals(""))
            return;
        UMConfigure.init(n_context, n_appkey, n_channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * The ad type names the event: BANNER_AD with SHOW sends event "BANNER_AD" with action "SHOW",
     * the place name as viewName and the result as content.
     */
    public static void onAdEvent(AD_TYPE type, AD_ACTION action, String adPlaceName, String result) {
        if (n_appkey.equals(""))
            return;
        Map<String, Object> map = new HashMap<>();
        map.put("action", action.toString());
        map.put("viewName", adPlaceName);
        map.put("content", result);
        MobclickAgent.onEventObject(n_context, type.toString(), map);
    }

    public static void onEvent(String event, Map<String, Object> map) {
        if (n_appkey.equals(""))
            return;
        MobclickAgent.onEventObject(n_context, event, map);
    }

    public static void pageStart(String pageName) {
        if (n_appkey.equals(""))
            return;
        MobclickAgent.onPageStart(pageName);
    }

    public static void pageEnd(String pageName) {
        if (n_appkey.equals(""))
            return;
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * Tells the agent that the process is about to be killed.
     */
    public static void exit() {
        if (n_appkey.equals(""))
            return;
        MobclickAgent.onKillProcess(n_context);
    }
}
