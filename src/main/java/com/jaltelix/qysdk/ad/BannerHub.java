/*
 * Shows a rotating banner ad for each view, using settings from AdHelper.switcher. init inflates
 * the banner layout into the host frame and maps loader types to containers, and it must run
 * before show. show(viewName) builds or reuses the view's group data and tries levels from 0
 * upward until a loader shows. A daemon timer then refreshes the current loader or steps to the
 * next level. As each loader's listener, the hub logs actions, shows late loaders, and on CLOSE
 * blocks show for bannerInsertSeconds.
 */
package com.jaltelix.qysdk.ad;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.androidquery.AQuery;
import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.ad.data.BannerLoaderData;
import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.jaltelix.qysdk.ad.loader.IAdLoaderFactory;
import com.jaltelix.qysdk.ad.loader.IBannerLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

public class BannerHub implements IAdLoader.IAdLoaderListener {
  private static final String TAG = "BannerHub";
  private Activity m_activity;
  private Timer m_timer;
  private IAdLoaderFactory m_loaderFactory;
  private IBannerLoader m_currentLoader;

  private Map<String, IBannerLoader> loaderMap = new HashMap<>();
  /**
   * Loaders are cached by unit id alone, so type only matters on first creation, and a null from
   * the factory is returned uncached. A new loader gets the container for its type, which is null
   * for a type init did not map.
   */
  private IBannerLoader getLoader(String unitId, String type) {
    IBannerLoader loader = loaderMap.get(unitId);
    if (null == loader) {
      loader = (IBannerLoader)m_loaderFactory.getLoader(type);
      if (null != loader) {
        loader.init(unitId);
        loader.listen(this);
        loader.setParentView(m_activity, m_containerMap.get(type));
        loaderMap.put(unitId, loader);
      }
    }
    return loader;
  }

  private Map<String, RelativeLayout> m_containerMap = new HashMap<>();
  private View m_bannerRoot;
  private BannerGroupData m_currentViewData;
  private Map<String, BannerGroupData> m_viewDataList = new HashMap<>();

  /**
   * True from show(viewName) until hide or a CLOSE, so onDo may display a loader whose load
   * finishes later.
   */
  private boolean m_showing = false;

  private long m_closeTime = 0;

  public BannerHub(IAdLoaderFactory factory) {
    this.m_loaderFactory = factory;
  }


  /**
   * The containers are found through the activity, so frameLayout must already be in its content
   * hierarchy; NativeBanner and TemplateBanner share one container.
   */
  public void init(Activity activity, final FrameLayout frameLayout) {
    this.m_activity = activity;
    m_bannerRoot = LayoutInflater.from(this.m_activity)
      .inflate(R.layout.activity_banner, null);
    frameLayout.addView(m_bannerRoot);

    RelativeLayout container = this.m_activity.findViewById(R.id.banner_container);
    m_containerMap.put("NativeBanner", container);
    m_containerMap.put("TemplateBanner", container);
    RelativeLayout systemContainer = this.m_activity.findViewById(R.id.system_banner_container);
    m_containerMap.put("SystemBanner", systemContainer);

    this.m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
      | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

    AQuery $ = new AQuery(m_bannerRoot);
    this.m_activity.findViewById(R.id.ysxy).setClickable(true);
    $.id(R.id.ysxy).clicked(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.e(TAG, "点击用户隐私协议");
        m_activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            AdHelper.showPrivacyPolicy(m_activity, frameLayout, true, 0);
          }
        });
      }
    });
  }


  public void show(String viewName) {
    Log.e(TAG, "尝试显示[" + viewName + "]页面Banner广告");
    long currentTime = System.currentTimeMillis();
    // With bannerInsertSeconds at 30 and a close 20 s ago, 20000 <= 30000, so nothing shows;
    // before the switch loads the setting reads 0, so only a close in the same millisecond blocks.
    if (currentTime - m_closeTime <= AdHelper.switcher.getAppSwitchLong("bannerInsertSeconds") * 1000) {
      Log.e(TAG, "Banner显示应该间隔" + 30 + "秒");
      return;
    }

    // Group data is cached per view, so a later switch reload does not change a view already
    // shown.
    m_currentViewData = m_viewDataList.get(viewName);
    if (null == m_currentViewData) {
      JSONArray array = AdHelper.switcher.getBanners(viewName);
      if (null == array) {
        Log.e(TAG, "未获取到" + viewName + "页面的banner配置数据");
        return;
      }

      m_currentViewData = new BannerGroupData(viewName, array);
      m_viewDataList.put(viewName, m_currentViewData);
    }
    m_showing = true;

    // Stops at the first level that shows; if none does, m_showing stays true and, with no loader
    // current, onDo shows the first loader that reports LOAD.
    for (int i = 0; i < m_currentViewData.size(); i ++) {
      if (show(i))
        break;
    }
  }

  // Each tick either refreshes the current loader or moves on to the next level
  private void startRefresh(int delayTime) {
    if (m_timer != null) {
      m_timer.cancel();
      m_timer = null;
    }
    m_timer = new Timer(true);
    TimerTask task = new TimerTask() {
      @Override
      public void run() {
        m_activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (m_currentLoader != null) {
              BannerLoaderData data = (BannerLoaderData) m_currentLoader.getData();
              if (data.round()) {
                m_currentLoader.refresh();
              } else {
                show(data.level() + 1);
              }
            } else if (m_timer != null) {
              m_timer.cancel();
              m_timer = null;
            }
          }
        });
      }
    };
    // Delay and period are both delayTime seconds: refreshSeconds 15 gives a first tick at 15000
    // ms and then one every 15000 ms.
    m_timer.schedule(task,delayTime * 1000, delayTime * 1000);
  }

  private boolean show(int level) {
    if (null == m_currentViewData)
      return false;

    // For a group of 3 levels, level 3 hides the current loader with hide(false), clears it and
    // retries level 0.
    if (level >= m_currentViewData.size()) {
      if (null != m_currentLoader) {
        m_currentLoader.hide(false);
        m_currentLoader = null;
      }
      level = 0;
    }
    BannerLoaderData data = m_currentViewData.getLevelData(level);
    // A type with no container returns false, which lets the loop in show(viewName) try the next
    // level.
    if (null == m_containerMap.get(data.type()))
      return false;

    m_containerMap.get(data.type()).setVisibility(View.VISIBLE);
    m_activity.findViewById(R.id.ysxy).setVisibility(data.privacypolicy() ? View.VISIBLE : View.INVISIBLE);

    IBannerLoader loader = getLoader(data.codeId(), data.type());
    loader.setLevel(level);
    loader.update(data);

    return show(loader);
  }

  /**
   * The current loader is hidden first; if the new one fails to show, the old one is shown again
   * and stays current, and no timer is started.
   */
  private boolean show(IBannerLoader loader) {
    if (m_currentLoader != null) {
      m_currentLoader.hide();
    }
    boolean result = loader.show();

    if (result) {
      if (m_bannerRoot != null) {
        m_bannerRoot.setVisibility(View.VISIBLE);
      }
      m_currentLoader = loader;
      BannerLoaderData data = (BannerLoaderData)loader.getData();
      // A roundTimes of 0, or a refreshSeconds below 1, starts no new timer.
      if (0 != data.roundTimes() && data.refreshSeconds() > 0) {
        startRefresh(data.refreshSeconds());
      }
    } else {
      if (null != m_currentLoader)
        m_currentLoader.show();
    }

    return result;
  }

  /**
   * The container is hidden by the loader's type, so hiding a NativeBanner also hides a
   * TemplateBanner that shares its container.
   */
  public void hide() {
    m_showing = false;
    if (m_bannerRoot != null) {
      m_bannerRoot.setVisibility(View.INVISIBLE);
    }
    if (m_timer != null) {
      m_timer.cancel();
      m_timer = null;
    }
    if (m_currentLoader != null) {
      String type = m_currentLoader.getType();
      m_containerMap.get(type).setVisibility(View.INVISIBLE);

      m_currentLoader.hide();
      m_currentLoader = null;
    }
  }

  @Override
  public void onDo(IAdLoader loader, IAdLoader.ACTION action) {
    if (m_currentViewData != null)
      AdAnalyzer.addAdEvent(m_activity, loader.getCodeId(), action,"成功", m_currentViewData.viewName());

    if (m_showing && action == IAdLoader.ACTION.LOAD && null == m_currentLoader) {
      show((IBannerLoader) loader);
    }

    // CLOSE stamps the close time that gates show and clears the current loader without calling
    // hide on it or hiding its container.
    if (action == IAdLoader.ACTION.CLOSE) {
      m_closeTime = System.currentTimeMillis();
      m_showing = false;
      if (m_bannerRoot != null) {
        m_bannerRoot.setVisibility(View.INVISIBLE);
      }
      if (m_timer != null) {
        m_timer.cancel();
        m_timer = null;
      }
      m_currentLoader = null;
    }
  }

  @Override
  public void onFail(IAdLoader loader, IAdLoader.ACTION action, int errorCode, String errorMessage) {
    if (m_currentViewData != null)
      AdAnalyzer.addAdEvent(m_activity, loader.getCodeId(), action, "失败", m_currentViewData.viewName());
  }
}
