/*
 * Robolectric tests for three interstitial managers: the dialog interstitial, the native popup and
 * NativeTemplateManager. setUp starts the SDK and builds a screen frame and its activity. Each
 * test inits a manager with a code id and waits until TestSupport.heard holds enough "interaction
 * loaded" entries before calling showAd. Results are checked in the dialog, in the popup found
 * among the window manager's views, or in views added to the frame. Each reload after a click or
 * close appears as one more "interaction loaded" entry.
 */
package com.jaltelix.qysdk.vivo;

import static com.jaltelix.qysdk.TestSupport.heard;
import static com.jaltelix.qysdk.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.TestSupport;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IInteractionManager;
import com.jaltelix.qysdk.ad.INativeInteractionManager;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagersTest {
    private Activity activity;
    private FrameLayout frame;

    @Before
    public void setUp() {
        TestSupport.startSdk();
        frame = TestSupport.screen();
        activity = (Activity) frame.getContext();
    }

    private static void awaitHeard(String event, int times) {
        // Counts occurrences instead of checking presence, because heard keeps every event.
        // Waiting for 2 therefore means a second load has finished.
        idleUntil(times + " x " + event, () -> Collections.frequency(heard, event) >= times);
    }

    @Test
    public void interactionManagerShowsALoadedAdAndKeepsTheGapAfterAClose() {
        IInteractionManager manager = AdHelper.getInteractionMgr();
        manager.init(activity, "im1");
        awaitHeard("interaction loaded", 1);
        // With an ad loaded by init, showAd opens the dialog without a looper turn.
        manager.showAd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        // Tapping the second child of the content's first child closes the dialog and logs
        // "interaction closed".
        awaitHeard("interaction closed", 1);

        manager.loadAd("im1");
        awaitHeard("interaction loaded", 2);
        manager.showAd();
        // The show right after the close opens no new dialog, since the latest dialog is still the
        // first one.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // An empty code id makes the load fail, which is logged as "interaction error".
        manager.loadAd("");
        awaitHeard("interaction error", 1);
    }

    /** The popup window's content, found among the window manager's views. */
    private static View popup() {
        // Scans every root view the window manager holds, dialogs and popups alike. Returns the
        // first shown one that contains native_ad_container, or null once the popup is dismissed.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view.findViewById(R.id.native_ad_container) != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void nativeInteractionPopupShowsTheResponseAndClosesAfterTwoSeconds() {
        INativeInteractionManager manager = AdHelper.getNativeInteractionMgr();
        manager.init(activity, frame, "n1");
        manager.loadAd("n1");
        awaitHeard("interaction loaded", 1);
        // With argument 0 both close controls start INVISIBLE. The title text and button text come
        // from the response loaded for n1.
        manager.showAd(0);
        View popup = popup();
        assertEquals("Native n1", ((TextView) popup.findViewById(R.id.apptitle)).getText().toString());
        assertEquals("点击安装", ((TextView) popup.findViewById(R.id.native_but)).getText().toString());
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.native_close).getVisibility());
        assertEquals(View.INVISIBLE, popup.findViewById(R.id.right_close_button).getVisibility());
        // The icon image arrives later on the looper, and so does the right close button.
        idleUntil("the image", () -> ((ImageView) popup.findViewById(R.id.native_icon)).getDrawable() != null);
        idleUntil("the right close button", () -> popup.findViewById(R.id.right_close_button).getVisibility() == View.VISIBLE);

        // Clicking the right close button dismisses the popup at once and starts a reload, seen as
        // the second loaded event.
        popup.findViewById(R.id.right_close_button).performClick();
        assertNull(popup());
        awaitHeard("interaction loaded", 2);

        manager.showAd(1);
        // With argument 1, native_close is visible as soon as the popup shows.
        assertEquals(View.VISIBLE, popup().findViewById(R.id.native_close).getVisibility());
    }

    @Test
    public void nativeInteractionShowsNothingForAResponseWithoutImages() {
        INativeInteractionManager manager = AdHelper.getNativeInteractionMgr();
        manager.init(activity, frame, "n1");
        ((NativeAdListener) manager).onADLoaded(Collections.singletonList(new NativeResponse("n1", null) {
            @Override
            public List<String> getImgUrl() {
                return null;
            }
        }));
        // The response is fed straight into onADLoaded, and its getImgUrl returns null. showAd(1)
        // then opens no popup.
        manager.showAd(1);
        assertNull(popup());
    }

    @Test
    public void nativeTemplateShowsInLayoutFiveAndReloadsAfterClickOrClose() {
        NativeTemplateManager manager = NativeTemplateManager.getInstance();
        manager.init(activity, frame, "nt1");
        awaitHeard("interaction loaded", 1);
        // The ad is added to the frame inside native_layout as a VivoNativeExpressView. With
        // argument 0, mask and close stay INVISIBLE.
        manager.showAd(0);
        ViewGroup adLayout = (ViewGroup) frame.findViewById(R.id.native_layout);
        assertTrue(adLayout.getChildAt(0) instanceof VivoNativeExpressView);
        assertEquals(View.INVISIBLE, frame.findViewById(R.id.native_mask).getVisibility());
        assertEquals(View.INVISIBLE, frame.findViewById(R.id.native_close).getVisibility());

        ((ViewGroup) ((ViewGroup) adLayout.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        // Clicking the express view's inner first child removes native_layout from the frame.
        assertNull(frame.findViewById(R.id.native_layout));
        // Before the next ad is ready there is nothing to show.
        manager.showAd(0);
        assertNull(frame.findViewById(R.id.native_layout));
        awaitHeard("interaction loaded", 2);

        // With the second ad loaded, clicking inner child 1 also removes the layout and starts the
        // third load.
        manager.showAd(0);
        adLayout = (ViewGroup) frame.findViewById(R.id.native_layout);
        ((ViewGroup) ((ViewGroup) adLayout.getChildAt(0)).getChildAt(0)).getChildAt(1).performClick();
        assertNull(frame.findViewById(R.id.native_layout));
        awaitHeard("interaction loaded", 3);
        // No load in the whole sequence failed.
        assertFalse(heard.contains("interaction error"));
    }
}
