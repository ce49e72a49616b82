/*
 * Robolectric tests for the interstitial hub AdHelper.interaction and for the show rules in
 * InteractionGroupData, each driven by a JSON config given to loadConfig. setUp starts the SDK,
 * builds a screen frame and binds the hub to that frame and its activity. Each test then calls
 * show with a group name and turns the main looper with idle or idleUntil until a dialog or
 * overlay appears. Results are read from the showing dialog, from view visibility and from the
 * analytics lines recorded in MobclickAgent.records. The helpers showing and close find the
 * current dialog and tap a placeholder ad's close control.
 */
package com.jaltelix.qysdk.ad;

import static com.jaltelix.qysdk.TestSupport.idle;
import static com.jaltelix.qysdk.TestSupport.idleUntil;
import static com.jaltelix.qysdk.TestSupport.loadConfig;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.TestSupport;
import com.jaltelix.qysdk.ad.data.InteractionGroupData;
import com.jaltelix.qysdk.ad.data.InteractionLoaderData;
import com.jaltelix.qysdk.ad.loader.IInteractionLoader;
import com.jaltelix.qysdk.vivo.ADFactory;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InteractionHubTest {
    private FrameLayout frame;

    @Before
    public void setUp() {
        TestSupport.startSdk();
        frame = TestSupport.screen();
        // init must come before any show, because it gives the hub the activity and the frame.
        // Template interstitials are added to that frame, which is why a later test reads the
        // overlay as the frame's first child.
        AdHelper.interaction.init((Activity) frame.getContext(), frame);
    }

    /**
     * Returns the latest dialog only while it is showing, so a dismissed dialog counts as null.
     * Tests use this both to wait for a show and to assert that nothing is shown.
     */
    private static Dialog showing() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Taps the close control of the placeholder ad in this view tree. */
    private static void close(View root) {
        // Descends through wrappers that have exactly one child until it reaches a group with
        // several children. The placeholder ad holds its close control there as the second child,
        // index 1.
        ViewGroup view = (ViewGroup) root;
        while (view.getChildCount() == 1) {
            view = (ViewGroup) view.getChildAt(0);
        }
        view.getChildAt(1).performClick();
    }

    @Test
    public void showPresentsTheInterstitialWhenItLoadsAndCloseEndsIt() throws Exception {
        loadConfig("{'main': {'inter': [{'type': 'SystemInteraction', 'position': 'i1'}]}}");
        AdHelper.interaction.show("main");
        // The ad loads on the looper, so the test polls for the dialog rather than asserting right
        // after show.
        idleUntil("the interstitial", () -> showing() != null);
        // Each record is the event name followed by its attribute map. The show call logs VIEW
        // with the group name.
        assertTrue(MobclickAgent.records.contains("event VIEW {name=main}"));
        close(showing().findViewById(android.R.id.content));
        // idle(0) runs the tasks already queued, so the close callback and its CLOSE record are
        // processed before the check.
        idle(0);
        assertTrue(MobclickAgent.records.contains("event main {action=CLOSE, codeId=i1, status=成功}"));
        // The next interstitial loads after the close, and stays hidden until the next show.
        idleUntil("the reload", () -> MobclickAgent.records.lastIndexOf("event main {action=LOAD, codeId=i1, status=成功}") > 2);
        assertNull(showing());
    }

    @Test
    public void checkShowFollowsTimesAndMaxTimesAndMistakeTimes() throws Exception {
        // With times [1, 0, 1], maxTimes 2 and mistakeTimes 2, the first three calls give show,
        // skip, show. After those two counted shows, mistaken touches are no longer allowed and
        // the next two calls are refused, because maxTimes 2 has been reached.
        InteractionGroupData data = new InteractionGroupData("main", new JSONArray(),
                new JSONObject("{'times': [1, 0, 1], 'maxTimes': 2, 'mistakeTimes': 2}"));
        assertTrue(data.mistakeTouchAble());
        assertTrue(data.checkShow());
        assertFalse(data.checkShow());
        assertTrue(data.checkShow());
        assertFalse(data.mistakeTouchAble());
        assertFalse(data.checkShow());
        assertFalse(data.checkShow());

        // mistakeTimes -1 with no times and no maxTimes allows five shows in a row and still
        // allows a mistaken touch after them.
        InteractionGroupData free = new InteractionGroupData("main", new JSONArray(), new JSONObject("{'mistakeTimes': -1}"));
        for (int i = 0; i < 5; i++) {
            assertTrue(free.checkShow());
        }
        assertTrue(free.mistakeTouchAble());
        // Without mistakeTimes a mistaken touch is allowed only before the first counted show.
        InteractionGroupData plain = new InteractionGroupData("main", new JSONArray(), null);
        assertTrue(plain.mistakeTouchAble());
        plain.checkShow();
        assertFalse(plain.mistakeTouchAble());
    }

    @Test
    public void templateLevelShowsMaskAndCloseOnlyWhileMistakeTouchAble() throws Exception {
        // A single TemplateInteraction level with mistakeTimes 1. The first show displays the mask
        // and the close control, and the second show, after one counted show, hides both.
        loadConfig("{'main': {'inter': [{'type': 'TemplateInteraction', 'position': 't1'}], 'interLogic': {'mistakeTimes': 1}}}");
        AdHelper.interaction.show("main");
        // The hub's overlay is the frame's first child, found before the ad loads. It becomes
        // VISIBLE once the ad is in place.
        View overlay = frame.getChildAt(0);
        ViewGroup adLayout = (ViewGroup) overlay.findViewById(R.id.native_layout);
        idleUntil("the template interstitial", () -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(1, adLayout.getChildCount());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.native_mask).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.native_close).getVisibility());

        close(adLayout);
        // Closing sets the overlay INVISIBLE at once instead of removing it, so the second show
        // reuses the same overlay view read above.
        assertEquals(View.INVISIBLE, overlay.getVisibility());
        // Turns the looper for 100 ms after the close before the second show.
        idle(100);
        AdHelper.interaction.show("main");
        idleUntil("the second template interstitial", () -> overlay.getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.native_mask).getVisibility());
        assertEquals(View.INVISIBLE, overlay.findViewById(R.id.native_close).getVisibility());
    }

    @Test
    public void templateLoaderShownTwiceHoldsOneAdView() throws Exception {
        // Drives the template loader directly, without the hub, in the order init with the
        // position, setParentView, update with level data for index 0, load, then show.
        IInteractionLoader loader = (IInteractionLoader) new ADFactory().getLoader("TemplateInteraction");
        loader.init("t1");
        loader.setParentView((Activity) frame.getContext(), frame);
        loader.update(new InteractionLoaderData(new JSONObject("{'type': 'TemplateInteraction', 'position': 't1'}"), 0));
        loader.load(false);
        idleUntil("the template ad", loader::canShow);
        assertTrue(loader.show(false));
        // A second show of the same loader must not add a second view, so native_layout still
        // holds one child.
        assertTrue(loader.show(false));
        assertEquals(1, ((ViewGroup) frame.findViewById(R.id.native_layout)).getChildCount());
    }

    @Test
    public void showFallsThroughToTheFirstLevelWithAnAd() throws Exception {
        // Three levels: an unknown type, a template with an empty position and a system
        // interstitial. The first show is waited for until the dialog from the third level
        // appears.
        loadConfig("{'main': {'inter': [{'type': 'Unknown', 'position': 'u1'}, {'type': 'TemplateInteraction', 'position': ''},"
                + " {'type': 'SystemInteraction', 'position': 'i1'}]}}");
        AdHelper.interaction.show("main");
        idleUntil("the system interstitial", () -> showing() != null);
        close(showing().findViewById(android.R.id.content));
        // Turns the looper for 100 ms after the close before asking for the next show.
        idle(100);
        AdHelper.interaction.show("main");
        // No looper turn: level 0 has no ad, level 1 shows the one it holds.
        assertTrue(showing() != null);
    }

    @Test
    public void insertInsertSecondsIgnoresShowsAfterAShow() throws Exception {
        // insertInsertSeconds 30 in basic makes show calls within 30 seconds after an interstitial
        // do nothing.
        loadConfig("{'basic': {'insertInsertSeconds': 30}, 'main': {'inter': [{'type': 'SystemInteraction', 'position': 'i1'}]}}");
        AdHelper.interaction.show("main");
        idleUntil("the interstitial", () -> showing() != null);
        Dialog first = showing();
        close(first.findViewById(android.R.id.content));
        idle(100);
        AdHelper.interaction.show("main");
        idle(200);
        // After 200 ms of looper time, the latest dialog is still the first, closed one, so the
        // second show opened no dialog.
        assertSame(first, ShadowDialog.getLatestDialog());
        assertNull(showing());
    }

    @Test
    public void delaySecondsPostponesTheShow() throws Exception {
        // delaySeconds 1 on the level. The test compares system clock time from the show call to
        // the dialog and requires at least 1000 ms.
        loadConfig("{'main': {'inter': [{'type': 'SystemInteraction', 'position': 'i1', 'delaySeconds': 1}]}}");
        long asked = System.currentTimeMillis();
        AdHelper.interaction.show("main");
        idleUntil("the interstitial", () -> showing() != null);
        assertTrue(System.currentTimeMillis() - asked >= 1000);
    }
}
