/*
 * The platform interstitial manager: set up in an activity with a code id, loaded, then shown.
 */
package com.jaltelix.qysdk.ad;

import android.app.Activity;

public interface IInteractionManager {
    public void init(Activity activity, String codeId);

    public void loadAd(String codeId);

    public void showAd();
}
