/*
 * Keeps static, process-wide ad wiring for one platform chosen at runtime. init(platform) makes a
 * new AdSwitcher, builds each platform component by reflection, appends it to its own list, and
 * builds the banner and interaction hubs from the platform's loader factory. Every getter reads
 * element 0 of its list, so the components from the first init call are the ones served, while the
 * switcher, hubs and platform name are replaced on each call. The adapter is set apart from init,
 * through registerAdapter.
 */
package com.jaltelix.qysdk.ad;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.jaltelix.qysdk.ad.loader.IAdLoaderFactory;

import java.util.ArrayList;

public class AdHelper {

  private static String n_platform;
  private static ArrayList<IADSDKHolder> sdkHolders = new ArrayList<>();

  /**
   * Returns the index the holder was stored at; init ignores it, as it does for the other register
   * methods.
   */
  private static int registerSdkHolder(IADSDKHolder instance) {
    sdkHolders.add(instance);
    return sdkHolders.size() - 1;
  }

  private static ArrayList<IBannerManager> bannerManagers = new ArrayList<>();

  private static int registerBannerManager(IBannerManager instance) {
    bannerManagers.add(instance);
    return bannerManagers.size() - 1;
  }

  private static ArrayList<ICustomAdManager> customAdManagers = new ArrayList<>();

  private static int registerCustomAdManager(ICustomAdManager instance) {
    customAdManagers.add(instance);
    return customAdManagers.size() - 1;
  }

  private static ArrayList<IRewardVideoManager> rewardVideoManagers = new ArrayList<>();
  private static int registerRewardVideoManager(IRewardVideoManager instance) {
    rewardVideoManagers.add(instance);
    return rewardVideoManagers.size() - 1;
  }

  private static ArrayList<IInteractionManager> interactionManagers = new ArrayList<>();
  private static int registerInteractionManager(IInteractionManager instance) {
    interactionManagers.add(instance);
    return interactionManagers.size() - 1;
  }

  private static ArrayList<INativeInteractionManager> nativeInteractionManagers = new ArrayList<>();
  private static int registerNativeInteractionManager(INativeInteractionManager instance) {
    nativeInteractionManagers.add(instance);
    return nativeInteractionManagers.size() - 1;
  }

  /**
   * A class with a static getInstance() gives its one instance, so the getters and the class's own
   * getInstance() share it; others are built with a no-arg constructor. Returns null when the class
   * is missing or cannot be built. That null is still registered, so the matching getter returns
   * null.
   */
  private static Object instanceByReflect(String name){
    try {
      Class<?> clz = Class.forName(name);
      try {
        return clz.getMethod("getInstance").invoke(null);
      } catch (NoSuchMethodException e) {
        return clz.newInstance();
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * In the shown code this flag is only written into init's log line.
   */
  public static boolean isDebug = false;
  public static boolean Enabled = true;
  // Platform implementations are looked up by class name under com.jaltelix.qysdk.<platform>
  public static void init(String platform) {
    Log.e("AdHelper", "初始化广告SDK, 调试环境：" + isDebug);
    // Only a blank switcher is made here; its getters return defaults until loadData is called on
    // it and a response arrives.
    switcher = new AdSwitcher();
    n_platform = platform;
    // For platform "foo" the holder class looked up is com.jaltelix.qysdk.foo.SDKHolder, and the
    // other components follow the same pattern.
    IADSDKHolder adsdkHolder = (IADSDKHolder) instanceByReflect("com.jaltelix.qysdk." + platform + ".SDKHolder");
    AdHelper.registerSdkHolder(adsdkHolder);
    IBannerManager bannerManager = (IBannerManager) instanceByReflect("com.jaltelix.qysdk." + platform + ".BannerManager");
    AdHelper.registerBannerManager(bannerManager);
    ICustomAdManager customAdManager = (ICustomAdManager) instanceByReflect("com.jaltelix.qysdk." + platform + ".CustomAdManager");
    AdHelper.registerCustomAdManager(customAdManager);
    IRewardVideoManager rewardVideoManager = (IRewardVideoManager) instanceByReflect("com.jaltelix.qysdk." + platform + ".RewardVideoManagers");
    AdHelper.registerRewardVideoManager(rewardVideoManager);
    IInteractionManager interactionManager = (IInteractionManager) instanceByReflect("com.jaltelix.qysdk." + platform + ".InteractionManager");
    AdHelper.registerInteractionManager(interactionManager);
    INativeInteractionManager nativeInteractionManager = (INativeInteractionManager) instanceByReflect("com.jaltelix.qysdk." + platform + ".NativeInteractionManager");
    AdHelper.registerNativeInteractionManager(nativeInteractionManager);
    IAdLoaderFactory loaderFactory = (IAdLoaderFactory) instanceByReflect("com.jaltelix.qysdk." + platform + ".ADFactory");
    // A null factory, from a missing or unbuildable class, is handed to the hubs unchanged.
    AdHelper.initHub(loaderFactory);
  }


  public static String getPlatform() {
    return n_platform;
  }

  public static IBannerManager getBannerMgr() {
    // Throws IndexOutOfBoundsException before any init call, and returns null if the platform's
    // class could not be built.
    return bannerManagers.get(0);
  }

  public static ICustomAdManager getCustomAdMgr() {
    return customAdManagers.get(0);
  }

  public static IRewardVideoManager getRewardVideoMgr() {
    return rewardVideoManagers.get(0);
  }

  public static IInteractionManager getInteractionMgr() {
    return interactionManagers.get(0);
  }

  public static INativeInteractionManager getNativeInteractionMgr() {
    return nativeInteractionManagers.get(0);
  }

  public static void showPrivacyPolicy(Context context, FrameLayout frameLayout, Boolean isBanner, int isTitleShowing) {
    // A new helper is built on every call.
    PrivacyPolicyHelper helper = new PrivacyPolicyHelper();
    helper.show(context, frameLayout, isBanner, isTitleShowing);
  }

  public static AdSwitcher switcher;
  private static IAdAdapter adAdapter;

  /**
   * Public, so the hubs can be rebuilt with another factory; each call replaces both hubs and
   * drops their cached loaders and view data.
   */
  public static void initHub(IAdLoaderFactory loaderFactory) {
    AdHelper.banner = new BannerHub(loaderFactory);
    AdHelper.interaction = new InteractionHub(loaderFactory);
  }

  public static void registerAdapter(IAdAdapter adAdapter) {
    AdHelper.adAdapter = adAdapter;
  }

  public static IAdAdapter getAdapter() {
    // AssertionError is an Error, so catch blocks for Exception do not stop it; registerAdapter
    // must run before any caller asks for the adapter.
    if (null == AdHelper.adAdapter)
      throw new AssertionError("need registerAdapter first!");
    else
      return adAdapter;
  }

  public static IADSDKHolder getSDKHolder() {
    return sdkHolders.get(0);
  }

  /**
   * Both hubs stay null until init or initHub runs, and BannerHub.init still has to be given an
   * activity before its show is called.
   */
  public static BannerHub banner;
  public static InteractionHub interaction;
}
