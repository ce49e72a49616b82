package com.jaltelix.qysdk.utils;

import android.content.Context;

public class GlobalUtils {
    /**
     * The application's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
