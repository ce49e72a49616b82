/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. Only the members this library calls; see com.vivo.mobilead.manager.VivoAdManager.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;

import java.util.List;

public interface NativeAdListener {
    void onADLoaded(List<NativeResponse> list);

    void onNoAD(AdError error);

    void onClick(NativeResponse response);

    void onAdShow(NativeResponse response);
}
