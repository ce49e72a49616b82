/*
 * Adds the interstitial-specific calls to the loader contract: a FrameLayout parent, group data
 * through setHubData, a canShow check, and a show that takes a must flag.
 */
package com.jaltelix.qysdk.ad.loader;

import android.app.Activity;
import android.widget.FrameLayout;

import com.jaltelix.qysdk.ad.data.InteractionGroupData;

public interface IInteractionLoader extends IAdLoader {

    //设置父容器
    public void setParentView(Activity activity, FrameLayout parent);

    //隐藏
    public void hide(boolean isDestroy);

    public void setHubData(InteractionGroupData data);

    public boolean canShow();

    public boolean show(boolean must);
}
