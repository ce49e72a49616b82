/*
 * The platform banner manager: set up in an activity's frame with a code id, then loaded, shown
 * and hidden.
 */
package com.jaltelix.qysdk.ad;

import android.app.Activity;
import android.widget.FrameLayout;

public interface IBannerManager {
    public void init(Activity activity, FrameLayout frameLayout, String codeId);

    public void loadAd(String codeId);

    public void showAdAndRefresh(String bindViewId);

    public void hideAdAndLoadNext(String nextCodeId);
}
