/*
 * Shows a native express ad as an interstitial by placing it inside an overlay layout that
 * setParentView inflates once into the host's FrameLayout. load discards any previous ad view and
 * requests a new one. The listener stores the ready view, retries failures after two seconds, and
 * hides the overlay again on click or close. show moves the view into the overlay's inner
 * container and sets the mask and close controls from checkMistake and the group data. The overlay
 * itself becomes visible only when the SDK reports the ad as shown, and hide by default also
 * starts the next load.
 */
package com.jaltelix.qysdk.vivo.interaction;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.ad.data.InteractionGroupData;
import com.jaltelix.qysdk.ad.loader.BaseAdLoader;
import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.jaltelix.qysdk.ad.loader.IInteractionLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * vivo template interaction
 */

public class TemplateInteractionLoader extends BaseAdLoader implements IInteractionLoader {
    private final static String TAG = "TemplateInteraction";
    public final static String TYPE = "TemplateInteraction";

    private Activity m_activity = null;
    private FrameLayout m_adRoot = null;
    private FrameLayout m_adContainer;
    /**
     * This is the root of the inflated overlay; m_adContainer is the inner view with id
     * native_layout that holds the ad.
     */
    private View m_adView = null;
    private UnifiedVivoNativeExpressAd m_adTemplate;
    private VivoNativeExpressView m_templateAdView;

    private boolean m_loading = false;
    private InteractionGroupData m_groupData;
    public TemplateInteractionLoader() {
        super(TYPE);
    }

    @Override
    public boolean canShow() {
        // This is true only between onAdReady and the next load or destroy, because load destroys
        // the old view before it sends the new request.
        return m_templateAdView != null;
    }

    @Override
    public void setHubData(InteractionGroupData data) {
        m_groupData = data;
    }

    @Override
    public void setParentView(Activity activity, FrameLayout parent) {
        // Only the first call inflates the overlay; later calls leave the existing overlay and
        // activity in place.
        if(m_activity == null){
            m_activity = activity;
            m_adRoot = parent;
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent and then added to the root as its last
            // child, so FrameLayout draws it above the host's earlier children.
            m_adView = layoutInflater.inflate(R.layout.native_new_interstitial_layout5, null, false);
            m_adRoot.addView(m_adView);
            m_adContainer = m_adView.findViewById(R.id.native_layout);
            // The overlay starts invisible so it does not appear empty before an ad is shown.
            m_adView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void load(final boolean showNow) {
        // A pending request swallows further calls together with their showNow value.
        if (m_loading) {
            return;
        }

        m_loading = true;
        super.load(showNow);
        // The old view is destroyed before the new request, so canShow and show report no ad while
        // this load is in flight.
        if (m_templateAdView != null) {
            m_templateAdView.destroy();
            m_templateAdView = null;
        }

        AdParams.Builder adParamsBuilder = new AdParams.Builder(m_codeId);
        adParamsBuilder.setVideoPolicy(2);
        DisplayMetrics dm = new DisplayMetrics();
        m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // This is integer arithmetic; for example, a 1080 px wide display gives 1080 * 300 / 720 =
        // 450 px.
        int width = dm.widthPixels * 300 / 720;
        adParamsBuilder.setNativeExpressWidth(width);

        // A new request object is built on each load; showNow is captured here, so the failure
        // retry repeats it.
        m_adTemplate = new UnifiedVivoNativeExpressAd(m_activity, adParamsBuilder.build(), new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                m_loading = false;
                m_templateAdView = adView;
                onDo(IAdLoader.ACTION.LOAD);
                if (showNow) {
                    show();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                m_loading = false;
                onFail(IAdLoader.ACTION.LOAD, vivoAdError.getCode(), vivoAdError.getMsg());
                // retry loading after a short delay
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The timer thread posts the 2000 ms retry back onto the UI thread.
                        m_activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                load(showNow);
                            }
                        });
                    }
                }, 2000L);
            }

            @Override
            public void onAdClick(VivoNativeExpressView adView) {
                onDo(IAdLoader.ACTION.CLICK);
                // hide() reloads, so a click also destroys this view and requests the next ad
                // without showing it.
                hide();
            }

            @Override
            public void onAdShow(VivoNativeExpressView adView) {
                // This is the only place the overlay is made visible, so it appears once the SDK
                // reports the ad on screen rather than when show runs.
                m_adView.setVisibility(View.VISIBLE);
                onDo(IAdLoader.ACTION.SHOW);
            }

            @Override
            public void onAdClose(VivoNativeExpressView adView) {
                onDo(IAdLoader.ACTION.CLOSE);
                hide();
            }
        });

        m_adTemplate.loadAd();
    }


    @Override
    public boolean show(boolean checkMistake) {
        // With no ready view, a load that will not show the ad starts and false is returned, so
        // the caller must call show again after onAdReady.
        if (m_templateAdView == null) {
            load(false);
            Log.e(TAG, "显示失败，广告未加载成功！");
            return false;
        } else {
            super.show();
            updateStyle(m_adRoot, m_adView);
            // m_groupData is read only when checkMistake is true, so setHubData must have run
            // before such a show; with checkMistake false, both the mask and close views are made
            // invisible.
            boolean mistake = checkMistake && m_groupData.mistakeTouchAble();
            m_adView.findViewById(R.id.native_mask).setVisibility(mistake? View.VISIBLE : View.INVISIBLE);
            m_adView.findViewById(R.id.native_close).setVisibility(mistake? View.VISIBLE : View.INVISIBLE);
            // This depends on setParentView having run, because m_adContainer is null until
            // then.
            m_adContainer.removeAllViews();
            m_adContainer.addView(m_templateAdView);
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
        // Only the overlay is hidden here. The ad view stays attached to m_adContainer.
        m_adView.setVisibility(View.INVISIBLE);
        // With reload true, load destroys the current view, which is still attached to
        // m_adContainer, and fetches a replacement.
        if (reload) {
            load(false);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Only the view is released, and m_adTemplate is replaced by the next load anyway.
        if (m_templateAdView != null) {
            m_templateAdView.destroy();
            m_templateAdView = null;
        }
    }

    /**
     * The video callbacks only write log lines.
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
