/*
 * Stand-in for the Umeng common SDK, which no package registry serves: it records and logs the
 * configuration it is given (in MobclickAgent.records), and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appkey, String channel) {
        MobclickAgent.record("preInit " + appkey + " " + channel);
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        MobclickAgent.record("init " + appkey + " " + channel + " " + deviceType);
    }
}
