/*
 * Drives AdHelper.banner on a fresh screen per test, with configs served by TestSupport. It checks
 * where each banner kind is placed, which level shows, refresh rotation and in-place replacement,
 * the cooldown after a close, and retries after a failed load. The MobclickAgent.records strings
 * carry each reported event with its view name, action, code id and status.
 */
package com.jaltelix.qysdk.ad;

import static com.jaltelix.qysdk.TestSupport.idleUntil;
import static com.jaltelix.qysdk.TestSupport.loadConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.TestSupport;
import com.jaltelix.qysdk.ad.data.BannerLoaderData;
import com.jaltelix.qysdk.ad.loader.IAdLoader;
import com.jaltelix.qysdk.ad.loader.IBannerLoader;
import com.jaltelix.qysdk.vivo.ADFactory;
import com.umeng.analytics.MobclickAgent;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerHubTest {
    private Activity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        // startSdk clears the adapter log and the analytics records, so counts in each test start
        // from zero.
        TestSupport.startSdk();
        frame = TestSupport.screen();
        activity = (Activity) frame.getContext();
        // After init, the frame's first child is the banner root whose visibility the tests check.
        AdHelper.banner.init(activity, frame);
    }

    private ViewGroup container(int id) {
        return (ViewGroup) activity.findViewById(id);
    }

    private View bannerRoot() {
        return frame.getChildAt(0);
    }

    @Test
    public void showPutsTheLoadedBannerInItsContainerAndHideTakesItAway() throws Exception {
        // A SystemBanner level is placed in system_banner_container, not in banner_container.
        loadConfig("{'main': {'banner': [{'type': 'SystemBanner', 'position': 'b1', 'pp': 1}]}}");
        AdHelper.banner.show("main");
        idleUntil("the system banner", () -> container(R.id.system_banner_container).getChildCount() == 1);
        assertEquals(View.VISIBLE, bannerRoot().getVisibility());
        // The show is reported only once the banner is in its container; the click below goes to
        // the banner view inside the container's first child.
        assertTrue(MobclickAgent.records.contains("event main {action=SHOW, codeId=b1, status=成功}"));
        ((ViewGroup) container(R.id.system_banner_container).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(MobclickAgent.records.contains("event main {action=CLICK, codeId=b1, status=成功}"));

        // The privacy link opens the privacy dialog over the frame.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ysxy).getVisibility());
        activity.findViewById(R.id.ysxy).performClick();
        // idle(0) only drains the looper, which is enough for the privacy dialog to be attached.
        TestSupport.idle(0);
        assertTrue(frame.findViewById(R.id.dialog_yes) != null);

        // hide both makes the root invisible and empties the container.
        AdHelper.banner.hide();
        assertEquals(View.INVISIBLE, bannerRoot().getVisibility());
        assertEquals(0, container(R.id.system_banner_container).getChildCount());
    }

    @Test
    public void showFallsThroughToTheFirstLevelWithAnAd() throws Exception {
        // Neither the unknown type nor the system banner with an empty position yields an ad, so
        // the native banner is the first to appear.
        loadConfig("{'main': {'banner': [{'type': 'Unknown', 'position': 'u1'}, {'type': 'SystemBanner', 'position': ''},"
                + " {'type': 'NativeBanner', 'position': 'n1'}]}}");
        AdHelper.banner.show("main");
        // apptitle belongs to the native banner's layout, so finding it proves that kind is shown.
        idleUntil("the native banner", () -> container(R.id.banner_container).findViewById(R.id.apptitle) != null);
        AdHelper.banner.hide();
        // Showing again right after hide must use the native ad already loaded, and must put
        // nothing in the system container.
        AdHelper.banner.show("main");
        // No looper turn: level 0 has no ad, level 1 shows the one it holds.
        assertTrue(container(R.id.banner_container).findViewById(R.id.apptitle) != null);
        assertEquals(0, container(R.id.system_banner_container).getChildCount());
    }

    @Test
    public void roundCountingRestartsAfterRoundTimes() throws Exception {
        // With roundTimes 3, round() answers true, true, false and then starts over, so it is
        // false on every third call. Without roundTimes even the first call is false.
        BannerLoaderData data = new BannerLoaderData(new JSONObject("{'type': 'SystemBanner', 'position': 'b', 'roundTimes': 3}"), 0);
        assertTrue(data.round());
        assertTrue(data.round());
        assertFalse(data.round());
        assertTrue(data.round());
        assertFalse(new BannerLoaderData(new JSONObject("{'type': 'SystemBanner', 'position': 'b'}"), 0).round());
    }

    @Test
    public void refreshTimerRotatesToTheNextLevelAfterItsRounds() throws Exception {
        // The template level refreshes each second for two rounds, then hands over to the native
        // level.
        loadConfig("{'main': {'banner': [{'type': 'TemplateBanner', 'position': 't1', 'refreshSeconds': 1, 'roundTimes': 2},"
                + " {'type': 'NativeBanner', 'position': 'n1', 'refreshSeconds': 1}]}}");
        AdHelper.banner.show("main");
        idleUntil("the template banner", () -> container(R.id.banner_container).getChildAt(0) instanceof VivoNativeExpressView);
        long shown = System.currentTimeMillis();
        idleUntil("the native banner", () -> container(R.id.banner_container).findViewById(R.id.apptitle) != null);
        // The rotation comes only after two one-second ticks; 1500 ms leaves slack below the
        // nominal 2000.
        assertTrue("two refresh ticks", System.currentTimeMillis() - shown >= 1500);
        // Past the last level the rotation wraps to level 0.
        idleUntil("the template banner again", () -> container(R.id.banner_container).getChildAt(0) instanceof VivoNativeExpressView);
        AdHelper.banner.hide();
    }

    @Test
    public void refreshShowsTheNewlyLoadedBannerInPlaceOfTheShownOne() throws Exception {
        // Each view has one level, so a refresh can only reload the same unit.
        loadConfig("{'template': {'banner': [{'type': 'TemplateBanner', 'position': 'template', 'refreshSeconds': 1, 'roundTimes': 3}]},"
                + " 'native': {'banner': [{'type': 'NativeBanner', 'position': 'native', 'refreshSeconds': 1, 'roundTimes': 3}]}}");
        for (String view : new String[]{"template", "native"}) {
            AdHelper.banner.show(view);
            idleUntil("the banner", () -> container(R.id.banner_container).getChildCount() == 1);
            View first = container(R.id.banner_container).getChildAt(0);
            String loaded = "event " + view + " {action=LOAD, codeId=" + view + ", status=成功}";
            // The second LOAD record for the view marks the refresh's load. Afterwards the
            // container must still hold one child, but a different view from before.
            idleUntil("the refresh's load", () -> Collections.frequency(MobclickAgent.records, loaded) == 2);
            assertEquals(1, container(R.id.banner_container).getChildCount());
            assertNotSame(first, container(R.id.banner_container).getChildAt(0));
            AdHelper.banner.hide();
            // Hiding loads the next ad, which would be shown for the next view if it came later.
            idleUntil("the load after hiding", () -> Collections.frequency(MobclickAgent.records, loaded) == 3);
        }
    }

    @Test
    public void systemBannerRefreshShowsItsNewAdNotOneCachedFromTheOldBanner() {
        // This test drives a system banner loader on its own, without the hub.
        IBannerLoader loader = (IBannerLoader) new ADFactory().getLoader("SystemBanner");
        loader.init("b1");
        loader.setParentView(activity, (RelativeLayout) container(R.id.system_banner_container));
        List<IAdLoader.ACTION> actions = new ArrayList<>();
        loader.listen(new IAdLoader.IAdLoaderListener() {
            public void onDo(IAdLoader from, IAdLoader.ACTION action) {
                actions.add(action);
            }

            public void onFail(IAdLoader from, IAdLoader.ACTION action, int code, String msg) {
            }
        });
        // While hidden, the loader loads an ad and keeps it. refresh then loads again, and that
        // new ad must be the one shown, which produces the SHOW checked below.
        loader.hide();
        idleUntil("the cached banner", () -> actions.contains(IAdLoader.ACTION.LOAD));
        loader.refresh();
        idleUntil("the refreshed banner", () -> Collections.frequency(actions, IAdLoader.ACTION.LOAD) == 2);
        TestSupport.idle(0);
        // Only a live banner reports its show.
        assertTrue(actions.contains(IAdLoader.ACTION.SHOW));
    }

    @Test
    public void closeKeepsBannersAwayForBannerInsertSecondsThenTheTemplateShowsAgain() throws Exception {
        // bannerInsertSeconds in basic sets how long banners stay away after a close: here 1 s.
        loadConfig("{'basic': {'bannerInsertSeconds': 1}, 'main': {'banner': [{'type': 'TemplateBanner', 'position': 't1'}]}}");
        AdHelper.banner.show("main");
        idleUntil("the template banner", () -> container(R.id.banner_container).getChildAt(0) instanceof VivoNativeExpressView);
        ViewGroup template = (ViewGroup) container(R.id.banner_container).getChildAt(0);
        ((ViewGroup) template.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(View.INVISIBLE, bannerRoot().getVisibility());
        AdHelper.banner.show("main");
        // During the cooldown show leaves the root invisible.
        assertEquals(View.INVISIBLE, bannerRoot().getVisibility());

        // 1100 ms of looper time and real time passes the 1 s cooldown.
        TestSupport.idle(1100);
        AdHelper.banner.show("main");
        assertEquals(View.VISIBLE, bannerRoot().getVisibility());
        assertEquals(1, container(R.id.banner_container).getChildCount());
        // After the cooldown the same template view is shown again, not a new one.
        assertSame(template, container(R.id.banner_container).getChildAt(0));
    }

    @Test
    public void failedLoadIsRetriedAndShownWhenItArrives() throws Exception {
        loadConfig("{'main': {'banner': [{'type': 'SystemBanner', 'position': 'b1'}]}}");
        // Re-initializing the vivo manager here makes the first load fail, as the failure record
        // awaited below confirms.
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "");
        AdHelper.banner.show("main");
        idleUntil("the failure", () -> MobclickAgent.records.contains("event main {action=LOAD, codeId=b1, status=失败}"));
        // With the test's media id restored, the hub's retry must bring the banner without a
        // further show call.
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "test-media");
        idleUntil("the retried banner", () -> container(R.id.system_banner_container).getChildCount() == 1);
    }
}
