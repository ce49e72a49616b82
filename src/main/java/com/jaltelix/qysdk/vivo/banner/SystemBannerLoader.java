/*
 * Loads banner ads through the SDK's unified banner and shows them in a parent container, which is
 * set once through setParentView. Each load destroys the previous banner object together with its
 * cached views, then builds a new one with a 15-second refresh interval. Its listener queues each
 * ready view, reports events to the base loader, shows at once when asked, and retries two seconds
 * after a failure. show moves the oldest queued view into the container. hide empties the
 * container and, by default, starts the next load.
 */
package com.jaltelix.qysdk.vivo.banner;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelix.qysdk.ad.loader.BaseAdLoader;
import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.jaltelix.qysdk.ad.loader.IBannerLoader;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 系统横幅广告
 */
public class SystemBannerLoader extends BaseAdLoader implements IBannerLoader {
    private static final String TAG = "SystemBannerLoader";
    public static final String TYPE = "SystemBanner";

    private Activity m_activity = null;
    private RelativeLayout m_bannerContainer = null;

    private UnifiedVivoBannerAd m_banner;
    /**
     * Ready views, oldest first; onAdReady fills it and show drains it.
     */
    private List<View> m_adCache = new ArrayList<>();
    /**
     * The view now in the container; destroy removes it.
     */
    private View m_currentAd;

    private boolean m_loading = false;

    public SystemBannerLoader() {
        super(TYPE);
    }

    /**
     * 设置广告父容器
     *
     * @param activity 父Activity
     * @param parent   父容器对象
     */
    @Override
    public void setParentView(Activity activity, RelativeLayout parent) {
        if (m_activity != null) {
            return;
        }
        m_activity = activity;
        m_bannerContainer = parent;
    }

    /**
     * 加载广告
     *
     * @param showNow true：加载完成后直接展示，false：仅加载不展示
     */
    @Override
    public void load(final boolean showNow) {
        if (m_loading) {
            return;
        }
        // Cleared only in onAdFailed and onAdReady.
        m_loading = true;

        // 如果之前已经存在，则删除
        if (m_banner != null) {
            m_banner.destroy();
            m_banner = null;
            // Views cached from the destroyed banner are dead too.
            m_adCache.clear();
        }

        // 创建对象，获得广告
        AdParams.Builder builder = new AdParams.Builder(m_codeId);
        // Asks the SDK to refresh the banner every 15 seconds.
        builder.setRefreshIntervalSeconds(15);
        AdParams adParams = builder.build();
        m_banner = new UnifiedVivoBannerAd(m_activity, adParams, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdShow() {
                //渲染完成开始展示
                onDo(IAdLoader.ACTION.SHOW);
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                m_loading = false;
                Log.d(TAG, "广告加载失败：" + vivoAdError.getCode() + "  " + vivoAdError.getMsg());

                //广告加载失败回调
                onFail(IAdLoader.ACTION.LOAD, vivoAdError.getCode(), vivoAdError.getMsg());

                // 2秒后自动再加载广告
                Timer timer = new Timer();
                // The Timer fires on its own thread, so the retry moves to the UI thread before
                // calling load.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        // 再次加载广告
                        m_activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Uses the showNow captured by the failed load call.
                                load(showNow);
                            }
                        });
                    }
                };
                timer.schedule(task, 2000);
            }

            @Override
            public void onAdReady(View adView) {
                m_loading = false;
                Log.e(TAG, "广告Banner加载完成");
                // Ready views queue up, and show takes the oldest first. The next load drops them
                // along with the banner that made them.
                m_adCache.add(adView);
                onDo(IAdLoader.ACTION.LOAD);
                // show takes index 0, which is this view unless earlier ready views from the same
                // banner are still queued.
                if (showNow) {
                    show();
                }
            }

            @Override
            public void onAdClick() {
                onDo(IAdLoader.ACTION.CLICK);
            }

            @Override
            public void onAdClose() {
                onDo(IAdLoader.ACTION.CLOSE);
            }
        });
        //开始加载广告
        m_banner.loadAd();
    }

    /**
     * 展示广告。 将当前广告添加到父容器中，如果广告不足，则重新加载下一条广告。
     *
     * @return 是否成功展示，false：展示失败，true：展示成功
     */
    @Override
    public boolean show() {
        // An empty queue starts a load that does not show and returns false, leaving the container
        // as it was.
        if (m_adCache.size() == 0) {
            load(false);
            return false;
        }

        // The base loader is told of a show only when a queued view exists.
        super.show();
        m_currentAd = m_adCache.remove(0);

        m_bannerContainer.setVisibility(View.VISIBLE);
        // Cleared first so the container holds just one banner.
        m_bannerContainer.removeAllViews();
        m_bannerContainer.addView(m_currentAd);
        return true;
    }

    /**
     * 隐藏广告
     */
    @Override
    public void hide() {
        hide(true);
    }

    /**
     * 隐藏广告View
     *
     * @param refresh true，隐藏后自动加载下一个广告
     */
    @Override
    public void hide(boolean refresh) {
        super.hide();
        //之前添加的Banner view删除，后面重新创建
        m_bannerContainer.removeAllViews();
        m_bannerContainer.setVisibility(View.INVISIBLE);
        if (refresh) {
            load(false);
        }
    }

    @Override
    public boolean refresh() {
        load(true);
        return true;
    }

    /**
     * 销毁Banner广告
     */
    @Override
    public void destroy() {
        // 原始Banner广告销毁
        if (m_banner != null) {
            //banner广告使用完成后，需要主动调用destroy方法销毁
            m_banner.destroy();
            m_banner = null;
        }

        // 清空缓存
        while (m_adCache.size() > 0) {
            // Drains the queue one item at a time; the views are dropped, not destroyed one by
            // one.
            m_adCache.remove(0);
        }

        // 清空当前广告View
        if (m_currentAd != null) {
            // Only the current ad view is removed; the container's visibility stays unchanged.
            m_bannerContainer.removeView(m_currentAd);
            m_currentAd = null;
        }

        m_currentAd = null;
    }

}
