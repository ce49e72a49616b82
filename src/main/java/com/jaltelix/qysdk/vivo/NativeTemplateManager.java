/*
 * Manages one vivo native express ad that is shown as an overlay on a host layout. init stores the
 * activity and the host FrameLayout, then calls loadAd. onAdReady keeps the returned
 * VivoNativeExpressView and marks it loaded. showAd inflates a container layout into the host and
 * places that view inside it. The flags m_loaded and m_showing decide whether a new loadAd for the
 * same code id is skipped. Closing or clicking the ad detaches both views, clears m_showing and
 * reloads the same code id, while a load failure retries after three seconds. Each stage also
 * reports a numeric action code to YyManager.
 */
package com.jaltelix.qysdk.vivo;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.caoque.cqsdk.R;
import com.valnetec.sdkyy.YyManager;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.INativeInteractionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.Timer;
import java.util.TimerTask;

public class NativeTemplateManager implements INativeInteractionManager, UnifiedVivoNativeExpressAdListener {
    private static NativeTemplateManager m_instance = null;
    private static final String TAG = "NativeTemplate";
    private Activity m_activity;
    private FrameLayout m_frameLayout;
    private UnifiedVivoNativeExpressAd m_nativeAdvanceAd;
    private VivoNativeExpressView m_nativeExpressView;
    /**
     * Starts empty, so the first loadAd never matches it; after that it holds the code id that
     * retries and reloads reuse.
     */
    private String m_codeId = "";

    private View m_adView;
    /**
     * m_loaded is set by onAdReady and cleared by showAd; m_showing is set when showAd attaches
     * the view and cleared on click or close. If either is true, loadAd ignores a request for the
     * same code id.
     */
    private boolean m_loaded = false;
    private boolean m_showing = false;

    /**
     * Runs the delayed retry from onAdFailed on its own background thread, which is why the retry
     * posts back to the UI thread.
     */
    private Timer m_retryTimer = new Timer();

    public static NativeTemplateManager getInstance(){
        if(null == m_instance){
            m_instance = new NativeTemplateManager();
        }
        return m_instance;
    }

    /**
     * Must run before the other methods, since loadAd and showAd read the activity and host layout
     * stored here.
     */
    public void init(Activity activity, FrameLayout layout, String codeId){
        this.m_activity = activity;
        this.m_frameLayout = layout;
        loadAd(codeId);
    }

    public void loadAd(String codeId) {
        // Example: with m_codeId "A" and an ad ready, loadAd("A") returns at once, while
        // loadAd("B"), or loadAd("A") after a close, goes on to a fresh request.
        if(this.m_codeId.equals(codeId) && (this.m_loaded || this.m_showing)){
            // 同一广告位已加载或正在展示
            return;
        }
        this.m_codeId = codeId;
        Log.e(TAG, "加载模板广告：" + codeId);
        // The previous express view is destroyed before a new request so only the latest one is
        // kept; onAdReady fills the field again later.
        if (m_nativeExpressView != null) {
            m_nativeExpressView.destroy();
            m_nativeExpressView = null;
        }

        AdParams.Builder builder = new AdParams.Builder(codeId);
        builder.setVideoPolicy(2);
        DisplayMetrics dm = new DisplayMetrics();
        m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The ad width scales the screen width by 300/720 with integer division, e.g. a 1080 px
        // wide screen gives 1080 * 300 / 720 = 450 px.
        int width = dm.widthPixels * 300 / 720;
        builder.setNativeExpressWidth(width);

        m_nativeAdvanceAd = new UnifiedVivoNativeExpressAd(m_activity, builder.build(), this);
        m_nativeAdvanceAd.loadAd();

        YyManager.getYy(m_activity).addAction(30);
    }

    public void showAd(int adtype) {
        showAd(adtype, 0);
    }

    public void showAd(int adtype, double price) {
        Log.e(TAG, "展示模板广告");
        // Clearing m_loaded here means that once the shown ad is closed, loadAd for the same code
        // id is no longer skipped.
        m_loaded = false;

        if(m_showing){
            return;
        }

        // An earlier container still on screen is removed so at most one is attached to the host.
        if(m_adView != null && m_adView.isShown()){
            m_frameLayout.removeView(m_adView);
            m_adView = null;
        }

        // Nothing is shown when no ad has arrived yet, and m_showing stays false in that case.
        if(m_nativeExpressView != null) {
            m_showing = true;
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(m_activity));
            LayoutInflater inflater = (LayoutInflater) m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            m_adView = inflater.inflate(R.layout.native_new_interstitial_layout5, null, false);
            m_frameLayout.addView(m_adView);
            FrameLayout nativeLayout = m_adView.findViewById(R.id.native_layout);
            m_nativeExpressView.setMediaListener(mediaListener);
            // The express view is detached first if it is already showing, because a View that
            // still has a parent cannot be added to another.
            if (m_nativeExpressView.isShown()) {
                nativeLayout.removeView(m_nativeExpressView);
            }
            nativeLayout.addView(m_nativeExpressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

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
        public void onVideoError(VivoAdError vivoAdError) {
            Log.i(TAG, "onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());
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

    // UnifiedVivoNativeExpressAdListener

    @Override
    public void onAdReady(final VivoNativeExpressView adView) {
        // A null view is ignored, leaving m_loaded unchanged and the adapter unnotified.
        if(adView != null){
            m_nativeExpressView = adView;
            m_loaded = true;
            Log.e(TAG, "插屏广告加载成功");
            AdHelper.getAdapter().onInteractionLoaded();

            YyManager.getYy(m_activity).addAction(31);
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(TAG, "插屏广告加载失败" + vivoAdError.toString());
        // The container is taken off the host and the express view dropped, so a later showAd does
        // nothing until a load succeeds.
        m_frameLayout.removeView(m_adView);
        m_nativeExpressView = null;

        YyManager.getYy(m_activity).addAction(32);

        // Each failure schedules one reload of the same code id after 3000 ms; the Timer thread
        // posts it to the UI thread, where loadAd touches views.
        m_retryTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadAd(m_codeId);
                    }
                });
            }
        }, 3000);
    }

    @Override
    public void onAdClick(VivoNativeExpressView adView) {
        Log.e(TAG, "插屏广告点击");
        // Both the container and the express view are detached so the next loadAd can destroy the
        // view; clearing m_showing lets that loadAd through.
        m_frameLayout.removeView(m_adView);
        FrameLayout nativeLayout = m_adView.findViewById(R.id.native_layout);
        nativeLayout.removeView(m_nativeExpressView);
        m_showing = false;

        YyManager.getYy(m_activity).addAction(34);

        // 预加载
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(m_codeId);
            }
        });
    }

    @Override
    public void onAdShow(VivoNativeExpressView adView) {
        YyManager.getYy(m_activity).addAction(33);
    }

    @Override
    public void onAdClose(VivoNativeExpressView adView) {
        Log.e(TAG, "插屏广告关闭");
        // Same teardown as a click, followed by a reload of the same code id.
        m_frameLayout.removeView(m_adView);
        FrameLayout nativeLayout = m_adView.findViewById(R.id.native_layout);
        nativeLayout.removeView(m_nativeExpressView);
        m_showing = false;

        YyManager.getYy(m_activity).addAction(36);

        // 预加载
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadAd(m_codeId);
            }
        });
    }
}
