/*
 * Shows a full-screen splash ad at launch, then moves on to the main activity class that the ad
 * adapter supplies. initView builds the ad parameters from the app name and the current screen
 * orientation, then loads the ad. The listener decides when to leave: on dismissal, when no ad is
 * available, or one second after a click unless paused is true by then. goToMainActivity is the
 * single exit point, and subclasses override it to change where the splash leads.
 */
package com.jaltelix.qysdk.vivo.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.utils.GlobalUtils;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Public and not final, so it can be assigned from outside; initPortraitParams reads it each
     * time it builds parameters.
     */
    public static String splashId = "YOUR_SPLASH_AD_ID";
    private SplashAdParams adParams;
    private boolean isForceMain = false;
    public boolean clicked = false;
    /**
     * Only read here, by the delayed click callback, which does not leave the splash while this is
     * true.
     */
    public boolean paused = false;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so the
     * delayed click callback runs on the main thread.
     */
    private Handler handler = new Handler();

    @Override
    protected int getLayoutRes() {
        return 0;
    }

    @Override
    protected void initAdParams() {

    }

    @Override
    protected void initView() {
        // Parameters must be built first, because the ad object takes them in its constructor.
        initPortraitParams();
        VivoSplashAd vivoSplashAd = new VivoSplashAd(this, splashAdListener, adParams);
        vivoSplashAd.loadAd();
    }

    private void initPortraitParams() {
        SplashAdParams.Builder builder = new SplashAdParams.Builder(splashId);
        builder.setFetchTimeout(5000);

        String appName = GlobalUtils.getAppName(this);
        builder.setAppTitle(appName);
        builder.setAppDesc(appName + "，等你来玩！");

        // 设置点击小图标动作
        BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test");
        builder.setBackUrlInfo(backUrlInfo);

        // 设置开屏方向：1 竖屏，2 横屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            builder.setSplashOrientation(1);
        } else {
            builder.setSplashOrientation(2);
        }
        adParams = builder.build();
    }

    /**
     * 开屏准备处理
     */
    private SplashAdListener splashAdListener = new SplashAdListener() {
        @Override
        public void onADDismissed() {
            Log.d(TAG, "onADDismissed");
            goToMainActivity();
        }

        @Override
        public void onNoAD(AdError error) {
            Log.d(TAG, "onNoAD: " + error.toString());
            goToMainActivity();
        }

        @Override
        public void onADPresent() {
            Log.d(TAG, "onADPresent");
        }

        @Override
        public void onADClicked() {
            Log.d(TAG, "onADClicked");
            clicked = true;
            // After 1000 ms the splash closes unless paused is true by then; in that case only
            // another callback, such as onADDismissed, leaves it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!paused)
                        goToMainActivity();
                }
            }, 1000);
        }
    };

    @Override
    public void onBackPressed() {
        // 开屏期间屏蔽返回键
    }

    protected void goToMainActivity() {
        // finish drops the splash, so pressing back in the main activity does not return here.
        Intent intent = new Intent(SplashActivity.this, AdHelper.getAdapter().getMainActivity());
        startActivity(intent);
        finish();
    }
}
