/*
 * Robolectric tests for the reward video manager and for the analytics path through YyManager and
 * AnalyzeHelper. The video tests init the manager on a built activity and wait for "video loaded"
 * in TestSupport.heard. They then call showAd or showAdWithCallback and compare, in order, what
 * heard or the callback received. The analytics tests init YyManager with an id and a key and
 * compare MobclickAgent.records, in order, with the expected calls. An empty key leaves that list
 * empty.
 */
package com.jaltelix.qysdk.vivo;

import static com.jaltelix.qysdk.TestSupport.heard;
import static com.jaltelix.qysdk.TestSupport.idle;
import static com.jaltelix.qysdk.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.jaltelix.qysdk.TestSupport;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IRewardVideoCallback;
import com.jaltelix.qysdk.ad.IRewardVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.valnetec.sdkyy.YyManager;
import com.valnetec.umeng.AnalyzeHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAndAnalyticsTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        TestSupport.startSdk();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void showAdPlaysAReadyVideoOrLoadsOneAndPlaysIt() {
        // The YyManager id yy-1 appears as viewName in the FINISH record checked below.
        YyManager.init(app, "yy-1", "key-1");
        IRewardVideoManager manager = AdHelper.getRewardVideoMgr();
        manager.init(activity, "v1");
        idleUntil("the video", () -> heard.contains("video loaded"));
        // Each play of the video adds "video close true" and then "video close false" to heard.
        manager.showAd();
        idleUntil("the close", () -> heard.contains("video close false"));
        // Spent: the next showAd loads a video and plays it when it arrives.
        manager.showAd();
        idleUntil("the second close", () -> Collections.frequency(heard, "video close false") == 2);
        // The whole sequence holds a single "video loaded", so the load started by the second
        // showAd adds no such entry even though that video plays.
        assertEquals(Arrays.asList("video loaded", "video close true", "video close false", "video close true", "video close false"), heard);
        // Action code 25 is recorded as VIDEO_AD FINISH.
        assertTrue(MobclickAgent.records.contains("event VIDEO_AD {action=FINISH, content=25, viewName=yy-1}"));

        // An empty code id makes the load fail with "video error".
        manager.loadAd("");
        idleUntil("the error", () -> heard.contains("video error"));
    }

    @Test
    public void showAdWithCallbackTellsTheCallbackOrEndsAtOnceWhenNotReady() {
        final List<String> told = new ArrayList<>();
        // Each callback method appends one word, so the order of calls can be compared as a list.
        IRewardVideoCallback callback = new IRewardVideoCallback() {
            public void onVideoPlayStart() {
                told.add("start");
            }

            public void onVideoPlayError(String msg) {
                told.add("error");
            }

            public void onAdClick(int code) {
                told.add("click");
            }

            public void onVideoPlayClose(int code) {
                told.add("close " + code);
            }

            public void onLandingPageClose() {
                told.add("ended");
            }
        };
        IRewardVideoManager manager = AdHelper.getRewardVideoMgr();
        manager.init(activity, "v2");
        idleUntil("the video", () -> heard.contains("video loaded"));
        manager.showAdWithCallback(callback);
        idleUntil("the close", () -> told.contains("close 0"));
        // A ready video tells the callback start, then onLandingPageClose, then onVideoPlayClose
        // with 0.
        assertEquals(Arrays.asList("start", "ended", "close 0"), told);
        assertTrue(heard.contains("video close true"));

        told.clear();
        manager.showAdWithCallback(callback);
        // With the video spent, the callback hears only onLandingPageClose, before any looper
        // turn. After 200 ms there is still just one "video loaded", so no new load was started.
        assertEquals(Collections.singletonList("ended"), told);
        idle(200);
        assertEquals(1, Collections.frequency(heard, "video loaded"));
    }

    @Test
    public void actionCodesAreDecodedToAdTypeAndAction() {
        YyManager.init(app, "yy-9", "key-9");
        // init records preInit and init with the key, followed by "vivo".
        assertTrue(MobclickAgent.records.containsAll(Arrays.asList("preInit key-9 vivo", "init key-9 vivo 1")));
        MobclickAgent.records.clear();
        YyManager yy = YyManager.getYy(app);
        // Of these ten codes only the first seven produce records, each mapped to the ad type and
        // action shown below. Codes 40, 17 and 5 add nothing.
        for (int code : new int[] {10, 11, 14, 22, 25, 33, 36, 40, 17, 5}) {
            yy.addAction(code);
        }
        assertEquals(Arrays.asList(
                "event BANNER_AD {action=LOAD, content=10, viewName=yy-9}",
                "event BANNER_AD {action=LOAD, content=11, viewName=yy-9}",
                "event BANNER_AD {action=CLICK, content=14, viewName=yy-9}",
                "event VIDEO_AD {action=ERROR, content=22, viewName=yy-9}",
                "event VIDEO_AD {action=FINISH, content=25, viewName=yy-9}",
                "event INSERT_AD {action=SHOW, content=33, viewName=yy-9}",
                "event INSERT_AD {action=CLOSE, content=36, viewName=yy-9}"), MobclickAgent.records);
    }

    @Test
    public void emptyUmengKeyTurnsAnalyticsOff() {
        // With a non-empty key, records hold preInit, init and AUTO page mode, then one line for
        // each AnalyzeHelper call, with exit recorded as killProcess.
        YyManager.init(app, "yy-1", "key-1");
        AnalyzeHelper.onEvent("e", Collections.<String, Object>singletonMap("k", 1));
        AnalyzeHelper.pageStart("p");
        AnalyzeHelper.pageEnd("p");
        AnalyzeHelper.exit();
        assertEquals(Arrays.asList("preInit key-1 vivo", "init key-1 vivo 1", "pageMode AUTO", "event e {k=1}",
                "pageStart p", "pageEnd p", "killProcess"), MobclickAgent.records);

        MobclickAgent.records.clear();
        // With an empty key, neither init nor the later action, event, page or exit calls add
        // anything to records.
        YyManager.init(app, "yy-1", "");
        YyManager.getYy(app).addAction(13);
        AnalyzeHelper.onEvent("e", Collections.<String, Object>singletonMap("k", 1));
        AnalyzeHelper.pageStart("p");
        AnalyzeHelper.exit();
        assertEquals(Collections.emptyList(), MobclickAgent.records);
    }
}
