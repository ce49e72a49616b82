/*
 * Stand-in for the vivo union (sign-in) SDK, which no package registry serves; the real service
 * is not rebuilt. login after initSdk answers the registered callback with a local guest account,
 * before it a cancel; exit answers confirm; reportRoleInfo logs the role. Every answer comes later
 * on the main looper, never inside the call.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static String appId;
    private static VivoAccountCallback accountCallback;

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void initSdk(Context context, String appId, boolean isDebug) {
        VivoUnionSDK.appId = appId;
        Log.i(TAG, "initSdk appId=" + appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        final String id = appId;
        later(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (id == null) {
                    Log.i(TAG, "login before initSdk: cancelled");
                    callback.onVivoAccountLoginCancel();
                    return;
                }
                String openId = UUID.nameUUIDFromBytes(("guest:" + id).getBytes()).toString();
                Log.i(TAG, "login as guest " + openId);
                callback.onVivoAccountLogin("guest", openId, UUID.randomUUID().toString());
            }
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        later(new Runnable() {
            @Override
            public void run() {
                callback.onExitConfirm();
            }
        });
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        Log.i(TAG, "reportRoleInfo " + roleInfo);
    }
}
