/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. Only the members this library calls; see com.vivo.mobilead.manager.VivoAdManager.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * A ready interstitial shows once, as a dialog holding a placeholder.
 */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean ready = false;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.load(params.getPositionId(), new VivoAdManager.LoadResult() {
            @Override
            public void failed(int code, String msg) {
                listener.onAdFailed(new VivoAdError(code, msg));
            }

            @Override
            public void loaded() {
                ready = true;
                listener.onAdReady(true);
            }
        });
    }

    public void showAd() {
        if (!ready) {
            Log.w("UnifiedVivoInterstitialAd", "showAd with no ad ready: " + params.getPositionId());
            return;
        }
        ready = false;
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(VivoAdManager.placeholder(activity, "Interstitial " + params.getPositionId(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClose();
            }
        });
        dialog.show();
        VivoAdManager.later(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }
}
