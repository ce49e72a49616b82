/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. Only the members this library calls; see com.vivo.mobilead.manager.VivoAdManager.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View adView;
    private boolean destroyed = false;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.load(params.getPositionId(), new VivoAdManager.LoadResult() {
            @Override
            public void failed(int code, String msg) {
                if (!destroyed) {
                    listener.onAdFailed(new VivoAdError(code, msg));
                }
            }

            @Override
            public void loaded() {
                if (destroyed) {
                    return;
                }
                // The ad view is a local placeholder labelled with the position id. The vivo SDK
                // instead builds the banner from ad material fetched from its ad service.
                adView = VivoAdManager.placeholder(activity, "Banner " + params.getPositionId(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        remove();
                        listener.onAdClose();
                    }
                });
                adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        VivoAdManager.later(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed) {
                                    listener.onAdShow();
                                }
                            }
                        });
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                listener.onAdReady(adView);
            }
        });
    }

    private void remove() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    public void destroy() {
        destroyed = true;
        remove();
    }
}
