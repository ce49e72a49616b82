/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. Only the members this library calls; see com.vivo.mobilead.manager.VivoAdManager.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.Collections;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAdManager.later(new Runnable() {
            @Override
            public void run() {
                int code = VivoAdManager.refusal(params.getPositionId());
                if (code != 0) {
                    listener.onNoAD(new AdError(code, VivoAdManager.message(code)));
                    return;
                }
                listener.onADLoaded(Collections.singletonList(new NativeResponse(params.getPositionId(), listener)));
            }
        });
    }
}
