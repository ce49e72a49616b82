/*
 * Adds the banner-specific calls to the loader contract: a RelativeLayout parent in an activity,
 * hiding with optional destruction, and refresh.
 */
package com.jaltelix.qysdk.ad.loader;

import android.app.Activity;
import android.widget.RelativeLayout;

public interface IBannerLoader extends IAdLoader {

    //设置父容器
    public void setParentView(Activity activity, RelativeLayout parent);

    //隐藏
    public void hide(boolean isDestroy);

    public boolean refresh();
}
