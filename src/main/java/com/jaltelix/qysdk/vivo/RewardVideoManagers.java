/*
 * Loads and plays a vivo rewarded video ad and forwards its events to the AdHelper adapter and,
 * when one was given, to an IRewardVideoCallback. loadAd builds a new UnifiedVivoRewardVideoAd for
 * a code id and remembers that id; onAdReady or onVideoCached then marks it loaded. showAd plays a
 * loaded ad, or else sets loadAdNow and reloads so that the ready callback plays it. Closing or
 * finishing the video clears the loaded flag, and each stage reports an action code to YyManager.
 */
package com.jaltelix.qysdk.vivo;

import android.app.Activity;
import android.util.Log;

import com.valnetec.sdkyy.YyManager;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IRewardVideoCallback;
import com.jaltelix.qysdk.ad.IRewardVideoManager;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class RewardVideoManagers implements IRewardVideoManager, UnifiedVivoRewardVideoAdListener, MediaListener {
    private static RewardVideoManagers m_instance = null;
    private static final String TAG = "RewardVideoManager";
    private Activity m_activity;
    /**
     * Set by showAd when no ad was ready, telling the next ready callback to play the ad instead
     * of only reporting the load.
     */
    private boolean loadAdNow = false;
    private boolean _loaded = false;
    private UnifiedVivoRewardVideoAd mRewardVideoAd;
    /**
     * Code id of the latest request, reused when showAd has to reload.
     */
    private String lastCodeId;
    private IRewardVideoCallback rewardVideoAdListener;

    public static RewardVideoManagers getInstance(){
        if(null== m_instance){
            m_instance = new RewardVideoManagers();
        }
        return m_instance;
    }

    public void init(Activity activity, String codeId){
        this.m_activity = activity;
        loadAd(codeId);
    }

    public void loadAd(String id) {
        lastCodeId = id;
        Log.e(TAG, "加载RewardVideo广告：" +id);
        AdParams.Builder builder = new AdParams.Builder(id);
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com","testabcdteststststststtsst"));
        // Every call replaces the previous ad object and registers this instance for both load and
        // media events.
        mRewardVideoAd = new UnifiedVivoRewardVideoAd(m_activity, builder.build(), this);
        mRewardVideoAd.setMediaListener(this);
        mRewardVideoAd.loadAd();

        YyManager.getYy(m_activity).addAction(20);
    }

    public void showAd() {
        Log.e(TAG, "播放视频广告." + _loaded);
        // Dropping the callback means showAd reports playback to no IRewardVideoCallback; only
        // showAdWithCallback sets one.
        rewardVideoAdListener = null;
        // Trace: with no ad ready, showAd sets loadAdNow and reloads. onAdReady then sets _loaded
        // and calls showAd again, which clears loadAdNow and plays.
        loadAdNow = false;
        if(_loaded){
            mRewardVideoAd.showAd(m_activity);
        }
        else{
            loadAdNow = true;
            loadAd(lastCodeId);
        }
    }

    public void showAdWithCallback(IRewardVideoCallback callback) {
        rewardVideoAdListener = callback;
        Log.e(TAG, "播放视频广告. isReady:" + _loaded + " listener:" + (rewardVideoAdListener != null));
        // Unlike showAd, this does not request a new ad when none is ready; it only ends the
        // callback's flow.
        if (_loaded) {
            mRewardVideoAd.showAd(m_activity);
        } else if (rewardVideoAdListener != null) {
            // 广告未就绪时直接通知回调结束
            rewardVideoAdListener.onLandingPageClose();
        }
    }

    @Override
    public void onAdReady() {
        Log.e(TAG, "请求视频广告成功.");
        _loaded = true;
        // When onAdReady and onVideoCached both arrive after a deferred show, the first plays the
        // ad. Since showAd cleared loadAdNow, the second only reports the load.
        if(loadAdNow){
            showAd();
        }
        else{
            AdHelper.getAdapter().onVideoLoadedHandler();
        }

        YyManager.getYy(m_activity).addAction(21);
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(TAG, "视频加载错误，错误信息=" + vivoAdError.toString());

        // The callback set by showAdWithCallback receives the error text before the adapter is
        // told.
        if(rewardVideoAdListener != null){
            rewardVideoAdListener.onVideoPlayError(vivoAdError.toString());
        }
        AdHelper.getAdapter().onVideoErrorHandler();

        YyManager.getYy(m_activity).addAction(22);
    }

    @Override
    public void onAdClick() {
        if(rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClick(0);
        }
        Log.e(TAG, "视频广告被点击");

        YyManager.getYy(m_activity).addAction(24);
    }

    @Override
    public void onAdShow() {
        YyManager.getYy(m_activity).addAction(23);
    }

    @Override
    public void onAdClose() {
        // Clearing _loaded makes the next showAd reload instead of reusing the closed ad.
        _loaded = false;
        Log.e(TAG, "视频广告被关闭");

        if(rewardVideoAdListener != null){
            rewardVideoAdListener.onVideoPlayClose(0);
        }
        // The adapter gets false here; a granted reward is reported separately by onRewardVerify
        // with true.
        AdHelper.getAdapter().onVideoCloseHandler(false);

        YyManager.getYy(m_activity).addAction(26);
    }

    @Override
    public void onRewardVerify() {
        Log.e(TAG, "给用户发放奖励.");

        AdHelper.getAdapter().onVideoCloseHandler(true);

        YyManager.getYy(m_activity).addAction(25);
    }

    @Override
    public void onVideoStart() {
        if(rewardVideoAdListener != null) {
            rewardVideoAdListener.onVideoPlayStart();
        }
        Log.e(TAG, "视频开始播放.");
    }

    @Override
    public void onVideoPlay() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        AdHelper.getAdapter().onVideoErrorHandler();

        YyManager.getYy(m_activity).addAction(22);
    }

    @Override
    public void onVideoCompletion() {
        // Marks the ad as used, so a further show needs a new load.
        _loaded = false;
        if(rewardVideoAdListener != null){
            rewardVideoAdListener.onLandingPageClose();
        }
        Log.e(TAG, "视频广告播放完成.");
    }

    @Override
    public void onVideoCached() {
        Log.e(TAG, "请求视频广告成功.");
        _loaded = true;
        if(loadAdNow){
            showAd();
        }
        else{
            AdHelper.getAdapter().onVideoLoadedHandler();
        }
    }
}
