/*
 * Manages a single banner through the vivo unified banner SDK behind a lazily created singleton.
 * init inflates the banner layout into the given frame, wires the privacy link and starts the
 * first load. Every later load destroys the previous ad object before it creates a new one.
 * mIsBannerOnShow decides whether the container is visible: showAdAndRefresh sets it,
 * hideAdAndLoadNext clears it, and onAdReady reveals the container only while it is set. Each SDK
 * event is also reported to YyManager as a numbered action.
 */
package com.jaltelix.qysdk.vivo;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.caoque.cqsdk.R;
import com.valnetec.sdkyy.YyManager;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IBannerManager;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class BannerManager implements IBannerManager, UnifiedVivoBannerAdListener {

    private static final String TAG = "BannerManager";
    private static BannerManager m_instance;
    private Activity m_activity;
    private RelativeLayout m_bannerContainer = null;
    private UnifiedVivoBannerAd m_bannerAd;

    /**
     * Holds the last non-empty id given to loadAd, and showAdAndRefresh reloads it when called
     * with an empty bind id.
     */
    private String lastCodeId;

    /**
     * onAdReady checks this flag, so a banner that finishes loading while hidden stays hidden.
     */
    private Boolean mIsBannerOnShow = false;

    /**
     * The instance is created on the first call and reused after that, and the creation is not
     * synchronised.
     */
    public static BannerManager getInstance() {
        if (m_instance == null) {
            m_instance = new BannerManager();
        }
        return m_instance;
    }

    @Override
    public void init(Activity activity, FrameLayout frameLayout, String codeId) {
        m_activity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.activity_banner, null);
        frameLayout.addView(view);

        // The lookup goes through the activity, so it finds the container only if the frame the
        // view was just added to is part of the activity's view hierarchy.
        m_bannerContainer = m_activity.findViewById(R.id.banner_container);
        mIsBannerOnShow = false;
        m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        AQuery mAQuery = new AQuery(view);
        m_activity.findViewById(R.id.ysxy).setClickable(true);
        mAQuery.id(R.id.ysxy).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "点击用户隐私协议");
                m_activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AdHelper.showPrivacyPolicy(m_activity, frameLayout, true, 0);
                    }
                });
            }
        });
        // This loads the first banner and also records codeId as lastCodeId when it is non-empty.
        loadAd(codeId);
    }

    @Override
    public void loadAd(String codeId) {
        Log.e(TAG, "加载Banner广告：" + codeId);

        //保存 codeId
        if (codeId != null && !codeId.equals("")) {
            lastCodeId = codeId;
        }

        // Destroying the old ad first means at most one banner object is held.
        if (null != m_bannerAd) { //取消摧毁正在加载中的广告
            m_bannerAd.destroy();
        }

        AdParams.Builder builder = new AdParams.Builder(codeId);
        builder.setRefreshIntervalSeconds(15);
        AdParams params = builder.build();
        // This manager is passed as the listener, so the on* methods below receive this ad's
        // events.
        m_bannerAd = new UnifiedVivoBannerAd(m_activity, params, this);
        m_bannerAd.loadAd();

        YyManager.getYy(m_activity).addAction(10); // 广告

    }

    @Override
    public void showAdAndRefresh(String bindViewId) {
        Log.e(TAG, "刷新Banner广告：" + bindViewId);
        mIsBannerOnShow = true;
        // An empty bind id means reuse the default container: it is made visible and lastCodeId is
        // reloaded, so after init("A"), showAdAndRefresh("") loads "A" again.
        if (bindViewId.equals("")) { //默认容器
            //判断view
            if (m_bannerContainer != null) {
                m_bannerContainer.setVisibility(View.VISIBLE);
            }
            loadAd(lastCodeId);
            return;
        }

        //加载新的广告
        if (m_bannerContainer != null) {
            m_bannerContainer.setVisibility(View.GONE);
        }
        // Any other value is loaded as a code id. Because mIsBannerOnShow is already true,
        // onAdReady makes the hidden container visible again once this ad arrives.
        loadAd(bindViewId);
    }

    @Override
    public void hideAdAndLoadNext(String nextCodeId) {
        // Before init there is no container, so nothing is hidden and no next load starts.
        if (m_bannerContainer == null) {
            return;
        }

        // Visibility changes and the reload are posted to the UI thread.
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "隐藏Banner广告");
                mIsBannerOnShow = false;
                if (m_bannerContainer != null) {
                    m_bannerContainer.setVisibility(View.GONE);
                }
                if (m_bannerAd != null) {
                    m_bannerAd.destroy();
                }
                // Clearing the field before loadAd stops loadAd from destroying the same object a
                // second time.
                m_bannerAd = null;
                // This preloads the next banner while the container is hidden, and the flag
                // cleared above keeps onAdReady from showing it.
                loadAd(nextCodeId);
            }
        });
    }

    //V SDK
    @Override
    public void onAdClose() {
        Log.e(TAG, "广告Banner被关闭");
        YyManager.getYy(m_activity).addAction(16); // 广告
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "广告Banner展示成功");
        YyManager.getYy(m_activity).addAction(13); // 广告
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // A failed load is not retried here. The next load happens only when loadAd,
        // showAdAndRefresh or hideAdAndLoadNext is called.
        Log.d(TAG, "广告加载失败：" + vivoAdError.getCode() + "  " + vivoAdError.getMsg());
        YyManager.getYy(m_activity).addAction(12); // 广告
    }

    @Override
    public void onAdReady(View view) {
        Log.e(TAG, "广告Banner加载完成");
        // Any previous banner view is replaced, so the container only ever holds the latest ad.
        m_bannerContainer.removeAllViews();
        m_bannerContainer.setGravity(Gravity.CENTER);
        m_bannerContainer.addView(view);
        if (mIsBannerOnShow) {
            if (m_bannerContainer != null) {
                m_bannerContainer.setVisibility(View.VISIBLE);
            }
        }
        YyManager.getYy(m_activity).addAction(11); // 广告
    }

    @Override
    public void onAdClick() {
        Log.e(TAG, "Banner被点击");
        YyManager.getYy(m_activity).addAction(14); // 广告
    }
}
