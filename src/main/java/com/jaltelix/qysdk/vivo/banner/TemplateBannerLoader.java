/*
 * Loads a native express ad sized from the screen width and shows it as a banner inside a
 * RelativeLayout supplied by the host. setParentView must run before load, because the request is
 * built from the stored Activity. load builds the request object and its listener once and reuses
 * them. The listener keeps the ready view and may show it at once, and show moves that view into
 * the container. A failed load retries itself after two seconds on the UI thread, and a click, a
 * reloading hide or a refresh starts a fresh load.
 */
package com.jaltelix.qysdk.vivo.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelix.qysdk.ad.loader.BaseAdLoader;
import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.jaltelix.qysdk.ad.loader.IBannerLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * template banner (信息流广告)
 */

public class TemplateBannerLoader extends BaseAdLoader implements IBannerLoader {
    private final static String TAG = "TemplateBannerLoader";
    public static final String TYPE = "TemplateBanner";

    private Activity m_activity = null;
    private RelativeLayout m_bannerContainer = null;
    private UnifiedVivoNativeExpressAd m_adTemplate;
    private VivoNativeExpressView m_templateAdView;

    /**
     * Set from load until the SDK reports ready or failed; while it is set, further load calls
     * return at once and their flags are dropped.
     */
    private boolean m_loading = false;
    /**
     * Holds the show-on-ready flag of the latest load call that got past the m_loading guard, and
     * the failure retry reuses it.
     */
    private boolean m_itemShow = false;

    public TemplateBannerLoader() {
        super(TYPE);
    }

    @Override
    public void setParentView(Activity activity, RelativeLayout parent) {
        // Only the first call is kept, so later calls with another activity or container are
        // ignored.
        if(m_activity == null){
            m_activity = activity;
            m_bannerContainer = parent;
        }
    }

    @Override
    public void load(final boolean itemShow) {
        // A call made while a request is pending returns before m_itemShow is updated, so a
        // refresh during a load does not switch on showing.
        if (m_loading) {
            return;
        }
        m_loading = true;
        m_itemShow = itemShow;
        super.load(itemShow);

        // The request object and its listener are built once and kept until destroy, so later
        // loads only call loadAd on the same object again.
        if (m_adTemplate == null) {
            //设置广告参数
            AdParams.Builder adParamsBuilder = new AdParams.Builder(m_codeId);
            adParamsBuilder.setVideoPolicy(2);
            DisplayMetrics dm = new DisplayMetrics();
            m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // This is integer arithmetic: a 1080 px wide display gives 1080 * 300 / 720 = 450 px,
            // and a 720 px one gives 300 px.
            int width = dm.widthPixels * 300 / 720;
            adParamsBuilder.setNativeExpressWidth(width);
            m_adTemplate = new UnifiedVivoNativeExpressAd(m_activity, adParamsBuilder.build(), new UnifiedVivoNativeExpressAdListener() {
                @Override
                public void onAdReady(VivoNativeExpressView adView) {
                    // The flag is cleared first so that later load calls, including those from the
                    // click and retry paths, are not swallowed by the guard.
                    m_loading = false;
                    m_templateAdView = adView;
                    onDo(IAdLoader.ACTION.LOAD);
                    // The listener is created only once, so the flag is read from the load call
                    // that started this request.
                    if (m_itemShow) {
                        show();
                    }
                }

                @Override
                public void onAdFailed(VivoAdError vivoAdError) {
                    m_loading = false;
                    onFail(IAdLoader.ACTION.LOAD, vivoAdError.getCode(), vivoAdError.getMsg());
                    // retry loading after a short delay
                    Timer timer = new Timer();
                    // The TimerTask runs on the timer's own thread, so after 2000 ms the reload is
                    // posted back to the UI thread through the activity; m_loading is already
                    // false, so the retried load passes the guard.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            m_activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    load(m_itemShow);
                                }
                            });
                        }
                    }, 2000L);
                }

                @Override
                public void onAdClick(VivoNativeExpressView adView) {
                    onDo(IAdLoader.ACTION.CLICK);
                    // After a click this requests a replacement without showing it, and the
                    // current view stays in the container until show or hide replaces it.
                    load(false);
                }

                @Override
                public void onAdShow(VivoNativeExpressView adView) {
                    onDo(IAdLoader.ACTION.SHOW);
                }

                @Override
                public void onAdClose(VivoNativeExpressView adView) {
                    onDo(IAdLoader.ACTION.CLOSE);
                }
            });
        }
        m_adTemplate.loadAd();
    }

    @Override
    public boolean show() {
        // With no ready view, this starts a load that will not show the ad and reports failure, so
        // show must be called again after onAdReady.
        if (m_templateAdView == null) {
            load(false);
            Log.e(TAG, "显示失败，广告未加载成功！");
            return false;
        } else {
            super.show();
            updateStyle(m_bannerContainer, m_templateAdView);
            m_bannerContainer.setVisibility(View.VISIBLE);
            // Existing children are cleared first so the container holds only the current ad view,
            // even when show runs twice with the same view.
            m_bannerContainer.removeAllViews();
            m_bannerContainer.addView(m_templateAdView);
            m_templateAdView.setMediaListener(mediaListener);
            return true;
        }
    }

    @Override
    public void hide() {
        hide(true);
    }

    @Override
    public void hide(boolean reload) {
        super.hide();
        m_bannerContainer.removeAllViews();
        // INVISIBLE rather than GONE keeps the container's space in the layout.
        m_bannerContainer.setVisibility(View.INVISIBLE);

        if (reload) {
            load(false);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The view is destroyed and both references are dropped, so show reports failure and the
        // next load builds a new request object.
        if (m_templateAdView != null) {
            m_templateAdView.destroy();
            m_templateAdView = null;
        }
        if (m_adTemplate != null) {
            m_adTemplate = null;
        }
    }

    @Override
    public boolean refresh() {
        // This passes true so the new ad is shown when ready; if a load is already pending,
        // nothing changes and true is still returned.
        load(true);
        return true;
    }

    /**
     * The video callbacks of the shown ad only write log lines.
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart................");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause................");
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay................");
        }

        @Override
        public void onVideoError(VivoAdError videoDataLoadError) {
            Log.i(TAG, "onVideoError:" + videoDataLoadError.getCode() + "  " + videoDataLoadError.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion................");
        }

        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached................");
        }
    };
}
