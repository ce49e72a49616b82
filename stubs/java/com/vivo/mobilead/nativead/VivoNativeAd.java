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
        VivoAdManager.load(params.getPositionId(), new VivoAdManager.LoadResult() {
            @Override
            public void failed(int code, String msg) {
                listener.onNoAD(new AdError(code, msg));
            }

            @Override
            public void loaded() {
                listener.onADLoaded(Collections.singletonList(new NativeResponse(params.getPositionId(), listener)));
            }
        });
    }
}
