/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. Only the members this library calls; see com.vivo.mobilead.manager.VivoAdManager.
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onADDismissed();

    void onNoAD(AdError error);

    void onADPresent();

    void onADClicked();
}
