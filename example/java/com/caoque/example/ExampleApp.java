/*
 * Sets up the ad SDK in Application.onCreate, which runs before any activity, so
 * ExampleMainActivity finds the banner and interstitial hubs ready. The anonymous adapter names
 * ExampleMainActivity as the game's main screen and only logs what it hears of interstitials and
 * reward videos. The config fetch begun at the end answers later, and ExampleRun waits for it
 * before opening screens.
 */
package com.caoque.example;

import android.app.Application;
import android.util.Log;

import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IAdAdapter;
import com.jaltelix.qysdk.vivo.SDKHolder;

/**
 * The game's side of the start-up: picks the vivo platform, gives the SDK holder its ids,
 * registers the adapter and loads the switch config.
 */
public class ExampleApp extends Application {
    static final String TAG = "Example";

    @Override
    public void onCreate() {
        super.onCreate();
        // This call comes first because init("vivo") installs the vivo managers and the switcher
        // used below.
        AdHelper.init("vivo");
        SDKHolder.getInstance().init(this, "demo-union-app", "demo-media", "demo-yy", "demo-umeng-key");
        AdHelper.registerAdapter(new IAdAdapter() {
            @Override
            public Class<?> getMainActivity() {
                return ExampleMainActivity.class;
            }

            @Override
            public void onInteractionLoaded() {
                Log.i(TAG, "interstitial loaded");
            }

            @Override
            public void onInteractionError() {
                Log.i(TAG, "interstitial failed");
            }

            @Override
            public void onInteractionClosed() {
                Log.i(TAG, "interstitial closed");
            }

            @Override
            public void onVideoLoadedHandler() {
                Log.i(TAG, "video loaded");
            }

            @Override
            public void onVideoErrorHandler() {
                Log.i(TAG, "video failed");
            }

            @Override
            public void onVideoCloseHandler(boolean rewarded) {
                Log.i(TAG, "video closed, rewarded: " + rewarded);
            }
        });
        // Returns at once; the switcher fills in its getters only when the answer arrives.
        AdHelper.switcher.loadData("demo_sdk");
    }
}
