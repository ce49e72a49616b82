/*
 * The native interstitial manager: set up in an activity's frame, loaded by code id, then shown in
 * a style, optionally with a frequency.
 */
package com.jaltelix.qysdk.ad;

import android.app.Activity;
import android.widget.FrameLayout;

public interface INativeInteractionManager {
    public void init(Activity activity, FrameLayout frameLayout, String codeId);

    public void loadAd(String codeId);

    public void showAd(int style);

    public void showAd(int style, double freq);
}
