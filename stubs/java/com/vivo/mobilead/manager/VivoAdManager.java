/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. An ad loads only after init with a media id, for a non-empty position id; otherwise its
 * listener hears a failure with a code and message. Ready ads are plain placeholder views: a tap
 * reports a click, their close control a close, and a view that goes on screen reports a show.
 * Every callback comes later on the main looper, never inside the call.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VivoAdManager {
    public static final int ERROR_NOT_INIT = 40001;
    public static final int ERROR_NO_POSITION = 40002;

    private static final VivoAdManager instance = new VivoAdManager();
    private String mediaId;

    public static VivoAdManager getInstance() {
        return instance;
    }

    public void init(Application application, String mediaId) {
        this.mediaId = mediaId;
        Log.i("VivoAdManager", "init mediaId=" + mediaId);
    }

    /** How one load of a stand-in ad ends. */
    public interface LoadResult {
        void loaded();

        void failed(int code, String msg);
    }

    /** Later on the main looper: loaded after init with a media id, for a non-empty position id. */
    public static void load(final String positionId, final LoadResult result) {
        later(new Runnable() {
            @Override
            public void run() {
                if (instance.mediaId == null || instance.mediaId.isEmpty()) {
                    result.failed(ERROR_NOT_INIT, "VivoAdManager.init was not called with a media id");
                } else if (positionId == null || positionId.isEmpty()) {
                    result.failed(ERROR_NO_POSITION, "empty position id");
                } else {
                    result.loaded();
                }
            }
        });
    }

    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * A placeholder ad: a coloured label that reports a click when tapped, and a close control.
     */
    public static LinearLayout placeholder(Context context, String label, View.OnClickListener click, View.OnClickListener close) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.rgb(255, 193, 7));
        TextView text = new TextView(context);
        text.setText("广告 " + label);
        text.setTextColor(Color.BLACK);
        text.setPadding(24, 24, 24, 24);
        text.setOnClickListener(click);
        layout.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.DKGRAY);
        closeView.setPadding(24, 24, 24, 24);
        closeView.setOnClickListener(close);
        layout.addView(closeView);
        return layout;
    }
}
