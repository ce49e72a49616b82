/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. Only the members this library calls; see com.vivo.mobilead.manager.VivoAdManager.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

/**
 * A splash that loads covers the activity with a placeholder and reports present; it reports
 * dismissed after three seconds or at once from its close (skip) control, and a tap reports a
 * click, after which it is left to the activity.
 */
public class VivoSplashAd {
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private boolean over = false;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        VivoAdManager.load(params.getPositionId(), new VivoAdManager.LoadResult() {
            @Override
            public void failed(int code, String msg) {
                listener.onNoAD(new AdError(code, msg));
            }

            @Override
            public void loaded() {
                activity.addContentView(VivoAdManager.placeholder(activity, "Splash " + params.getPositionId(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!over) {
                            over = true;
                            listener.onADClicked();
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 3000);
            }
        });
    }

    private void dismiss() {
        if (!over) {
            over = true;
            listener.onADDismissed();
        }
    }
}
