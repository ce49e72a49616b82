/*
 * Chooses and displays interstitial ads for a named screen, with a global minimum gap between
 * shows read from AdHelper.switcher. show(String) builds or reuses an InteractionGroupData for
 * each view name and asks it whether this visit may show. It then walks the group's levels in
 * order, getting one loader per code id from the factory, until one reports success. Only one
 * loader is on screen at a time: a new one hides the current one, and the previous one comes back
 * if the new one fails. The hub listens to every loader it creates, so a late LOAD can still show
 * an ad while a view is pending, and CLOSE clears that state.
 */
package com.jaltelix.qysdk.ad;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import com.jaltelix.qysdk.ad.data.InteractionGroupData;
import com.jaltelix.qysdk.ad.data.InteractionLoaderData;
import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.jaltelix.qysdk.ad.loader.IAdLoaderFactory;
import com.jaltelix.qysdk.ad.loader.IInteractionLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class InteractionHub implements IAdLoader.IAdLoaderListener {

    private static final String TAG = "InteractionHub";
    /**
     * Loader whose ad is on screen now; it is null when nothing is shown, after a failed show, or
     * after CLOSE.
     */
    private IInteractionLoader m_currentLoader;
    private InteractionGroupData m_currentViewData;
    private IAdLoaderFactory m_loaderFactory;
    private Activity m_activity;
    private FrameLayout m_frameLayout;
    /**
     * Loaders are cached by code id, so each is created, initialised and subscribed once, and the
     * type is only used on the first request; init is expected before that first request because
     * the activity and layout are handed over only then.
     */
    private Map<String, IInteractionLoader> loaderMap = new HashMap<>();
    /**
     * Time of the last successful show in milliseconds; the starting 0 makes the first interval
     * check always pass.
     */
    private long m_lastShowTime = 0;
    /**
     * Set once a view passes checkShow and cleared on CLOSE; it lets onDo display a loader that
     * finishes loading later.
     */
    private boolean m_showing = false;
    /**
     * Group data is kept per view name so each group's visit counter persists across calls.
     */
    private Map<String, InteractionGroupData> m_viewDataList = new HashMap<>();

    public InteractionHub(IAdLoaderFactory loaderFactory) {
        this.m_loaderFactory = loaderFactory;
    }

    /**
     * A null from the factory is not cached, so the next call for that code id asks the factory
     * again.
     */
    private IInteractionLoader getLoader(String codeId, String type) {
        IInteractionLoader loader = loaderMap.get(codeId);
        if (loader == null) {
            loader = (IInteractionLoader) m_loaderFactory.getLoader(type);
            if (loader != null) {
                loader.init(codeId);
                loader.listen(this);
                loader.setParentView(m_activity, m_frameLayout);
                loaderMap.put(codeId, loader);
            }
        }
        return loader;
    }

    public void init(Activity activity, FrameLayout frameLayout) {
        this.m_activity = activity;
        this.m_frameLayout = frameLayout;
    }

    public void show(final String viewName) {
        AdAnalyzer.addViewEvent(m_activity, viewName);
        // Example: with insertInsertSeconds = 30, a call 20 s after the last successful show stops
        // here, though the view event above is already recorded.
        if (System.currentTimeMillis() - m_lastShowTime <= AdHelper.switcher.getAppSwitchLong("insertInsertSeconds") * 1000) {
            Log.e(TAG, "插屏显示应该间隔指定时间");
            return;
        }
        // Config is read from the switcher only on a view's first visit; if getInters gives null
        // nothing is cached, so a later call tries again.
        if (m_viewDataList.get(viewName) == null) {
            JSONArray arrayConfig = AdHelper.switcher.getInters(viewName);
            JSONObject objectConfig = AdHelper.switcher.getInterLogic(viewName);
            if (arrayConfig == null) {
                Log.e(TAG, "未获取到" + viewName + "页面的插屏配置数据");
                return;
            }
            m_currentViewData = new InteractionGroupData(viewName, arrayConfig, objectConfig);
            m_viewDataList.put(viewName, m_currentViewData);
        } else {
            m_currentViewData = m_viewDataList.get(viewName);
        }
        // checkShow also advances the group's visit counter, so the visit counts even if no level
        // then succeeds.
        if (!m_currentViewData.checkShow()) return;
        // 更新当前插屏显示状态
        m_showing = true;
        // Tries levels 0..size-1 and stops at the first that reports success; an empty group shows
        // nothing but leaves m_showing set.
        for (int size = m_currentViewData.size(), i = 0; i < size; i++) {
            if (show(i)) break;
        }
    }

    /**
     * An index past the end wraps to 0. A level with a delay schedules its show on a daemon timer
     * and returns canShow() at once, which is what stops the caller's loop.
     */
    private boolean show(int index) {
        if (index >= m_currentViewData.size()) {
            index = 0;
        }
        InteractionLoaderData levelData = m_currentViewData.getLevelData(index);
        final IInteractionLoader loader = getLoader(levelData.codeId(), levelData.type());
        if (loader == null) return false;
        loader.setLevel(index);
        loader.update(levelData);
        loader.setHubData(m_currentViewData);
        // The delay is in seconds, so 2 waits 2000 ms; the timer thread hands the show to the UI
        // thread through the activity.
        if (levelData.delaySeconds() != 0) {
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    m_activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            show(loader);
                        }
                    });
                }
            }, levelData.delaySeconds() * 1000);
            return loader.canShow();
        }
        return show(loader);
    }

    /**
     * The new loader is told whether at least mistakeSeconds have passed since the last success;
     * on failure the previous loader is shown again without that flag, and m_currentLoader stays
     * null.
     */
    private boolean show(IInteractionLoader loader) {
        IInteractionLoader previous = m_currentLoader;
        if (m_currentLoader != null) {
            m_currentLoader.hide();
            m_currentLoader = null;
        }
        boolean success = loader.show(System.currentTimeMillis() - m_lastShowTime >= AdHelper.switcher.getAppSwitchLong("mistakeSeconds") * 1000);
        if (success) {
            m_lastShowTime = System.currentTimeMillis();
            m_currentLoader = loader;
        } else {
            if (previous != null) previous.show();
        }
        return success;
    }

    @Override
    public void onDo(IAdLoader loader, IAdLoader.ACTION action) {
        AdAnalyzer.addAdEvent(m_activity, loader.getCodeId(), action, "成功", m_currentViewData.viewName());
        // 如果被查看过，不再显示请求到的其它实例
        if (m_showing && action == IAdLoader.ACTION.LOAD && m_currentLoader == null) {
            show((IInteractionLoader)loader);
        }
        if (action == IAdLoader.ACTION.CLOSE) {
            // 清除标记
            m_showing = false;
            m_currentLoader = null;
        }
    }

    @Override
    public void onFail(IAdLoader loader, IAdLoader.ACTION action, int code, String msg) {
        AdAnalyzer.addAdEvent(m_activity, loader.getCodeId(), action, "失败", m_currentViewData.viewName());
    }
}
