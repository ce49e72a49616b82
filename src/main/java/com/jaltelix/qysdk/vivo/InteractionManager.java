/*
 * Loads and shows a vivo unified interstitial through a lazily created singleton. It passes load,
 * error and close events to the AdHelper adapter and reports each SDK event to YyManager as a
 * numbered action. init stores the activity and starts a load, and each loadAd builds a new
 * interstitial object that replaces the previous one. showAd refuses to show until enough time has
 * passed since the last close, comparing closeTime from onAdClose with a frequency given in
 * seconds.
 */
package com.jaltelix.qysdk.vivo;

import android.app.Activity;
import android.util.Log;

import com.valnetec.sdkyy.YyManager;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IInteractionManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class InteractionManager implements IInteractionManager, UnifiedVivoInterstitialAdListener {
    private static final String TAG = "InteractionManager";
    private static InteractionManager m_instance;
    private Activity m_activity;
    private UnifiedVivoInterstitialAd mInterstitialAd;
    /**
     * Holds the time of the last close in milliseconds, and the starting value of 0 means the
     * first showAd is never throttled.
     */
    private long closeTime = 0;

    public static InteractionManager getInstance() {
        if (m_instance == null) {
            m_instance = new InteractionManager();
        }
        return m_instance;
    }

    //v SDK
    @Override
    public void onAdReady(boolean isLoad) {
        Log.e(TAG, "onAdReady");
        // Tells the shared adapter that an interstitial is ready to show.
        AdHelper.getAdapter().onInteractionLoaded();
        YyManager.getYy(m_activity).addAction(31);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(TAG, "onAdFailed:" + vivoAdError.getMsg());
        AdHelper.getAdapter().onInteractionError();
        YyManager.getYy(m_activity).addAction(32);
    }

    @Override
    public void onAdClose() {
        Log.e(TAG, "onAdClose");
        // The close time is recorded before the adapter is notified, so a showAd triggered from
        // that notification already sees the new time.
        closeTime = System.currentTimeMillis();
        AdHelper.getAdapter().onInteractionClosed();
        YyManager.getYy(m_activity).addAction(36);
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "onAdShow");
        YyManager.getYy(m_activity).addAction(33);
    }

    @Override
    public void onAdClick() {
        Log.e(TAG, "onAdClick");
        YyManager.getYy(m_activity).addAction(34);
    }

    @Override
    public void init(Activity activity, String codeId) {
        m_activity = activity;
        loadAd(codeId);
    }

    @Override
    public void loadAd(String codeId) {
        Log.e(TAG,"loadAD");

        AdParams.Builder builder = new AdParams.Builder(codeId);
        // The new object replaces the previous one, and this manager receives its callbacks.
        mInterstitialAd = new UnifiedVivoInterstitialAd(m_activity, builder.build(), this);
        mInterstitialAd.loadAd();

        YyManager.getYy(m_activity).addAction(30); // 广告

    }

    /**
     * freq is the minimum number of seconds between the last close and the next show.
     */
    public void showAd(double freq) {
        if (("" + freq).equals("")) {
            freq = 20;
        }
        Log.e(TAG,"showAd");

        // With freq 20 and a close 15 s ago, 15000 ms is at most 20000 ms, so the ad is only
        // logged and not shown. At 21 s it is shown.
        if (System.currentTimeMillis() - closeTime <= freq * 1000) {
            Log.e(TAG, "插屏广告应该间隔" + 30 + "秒");
        } else {
            if (mInterstitialAd != null) { //判空防止未创建广告就调用show
                mInterstitialAd.showAd();
            }
        }

    }

    @Override
    public void showAd() {
        // The default minimum gap is 20 seconds.
        showAd(20);
    }


}
