/*
 * Loads a full-screen interstitial through the SDK and shows it on demand, using m_hasReady to
 * tell callers whether a loaded ad is waiting. Each load builds a new interstitial object with its
 * own listener. That listener records readiness, may show at once, retries failed loads after two
 * seconds and preloads the next ad when the current one closes. show consumes the ready flag, so
 * canShow stays false until the next onAdReady.
 */
package com.jaltelix.qysdk.vivo.interaction;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.jaltelix.qysdk.ad.data.InteractionGroupData;
import com.jaltelix.qysdk.ad.loader.BaseAdLoader;
import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.jaltelix.qysdk.ad.loader.IInteractionLoader;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * vivo system interaction
 */

public class SystemInteractionLoader extends BaseAdLoader implements IInteractionLoader {
    private final static String TAG = "SystemInteractionLoader";
    public final static String TYPE = "SystemInteraction";

    private Activity m_activity = null;
    private FrameLayout m_adContainer = null;
    private UnifiedVivoInterstitialAd m_interstitialAd;

    private boolean m_loading = false;
    private InteractionGroupData m_groupData;

    /**
     * This flag is set by onAdReady, cleared by show, and is the only input to canShow.
     */
    private boolean m_hasReady = false;

    public SystemInteractionLoader() {
        super(TYPE);
    }

    @Override
    public void setParentView(Activity activity, FrameLayout parent) {
        // Only the first call is kept.
        if(m_activity == null){
            m_activity = activity;
            m_adContainer = parent;
        }
    }

    @Override
    public void setHubData(InteractionGroupData data) {
        m_groupData = data;
    }

    @Override
    public void load(final boolean showNow) {
        // While a request is pending, extra calls return with no effect, and their showNow value
        // is lost.
        if (m_loading) {
            return;
        }
        m_loading = true;
        AdParams.Builder adParamsBuilder = new AdParams.Builder(m_codeId);
        // Each call replaces the previous interstitial object; showNow is captured by this
        // listener, so the retry below repeats the same choice.
        m_interstitialAd = new UnifiedVivoInterstitialAd(m_activity, adParamsBuilder.build(), new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady(boolean isLoad) {
                m_loading = false;
                m_hasReady = true;
                onDo(IAdLoader.ACTION.LOAD);
                if (showNow) {
                    show();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                m_loading = false;
                Log.d(TAG, "广告加载失败：" + vivoAdError.getCode() + "  " + vivoAdError.getMsg());
                onFail(IAdLoader.ACTION.LOAD, vivoAdError.getCode(), vivoAdError.getMsg());
                // retry loading after a short delay
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs off the UI thread, so the reload after 2000 ms is
                        // posted back through the activity.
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
            public void onAdClick() {
                onDo(IAdLoader.ACTION.CLICK);
            }

            @Override
            public void onAdShow() {
                onDo(IAdLoader.ACTION.SHOW);
            }

            @Override
            public void onAdClose() {
                onDo(IAdLoader.ACTION.CLOSE);
                // This loads the next ad without showing it, so a later show can use it.
                load(false);
            }
        });
        m_interstitialAd.loadAd();
    }

    @Override
    public boolean show(boolean checkMistake) {
        // The flag is cleared even when no ad object exists, so canShow returns false until a new
        // ad reports ready.
        m_hasReady = false;
        super.show();
        if (m_interstitialAd != null) {
            m_interstitialAd.showAd();
            return true;
        }
        else{
            // Without an ad object, a load that will not show the ad is started and false is
            // returned.
            load(false);
            return false;
        }
    }

    @Override
    public void hide() {
        hide(true);
    }

    @Override
    public void hide(boolean reload) {
        super.hide();
        if (reload) {
            load(false);
        }
    }

    @Override
    public void destroy() {
        // Only the reference is dropped, and the next load builds a new object anyway.
        if (m_interstitialAd != null) {
            m_interstitialAd = null;
        }
    }

    @Override
    public boolean canShow() {
        return m_hasReady;
    }
}
