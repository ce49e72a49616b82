/*
 * Robolectric test of the banner manager from AdHelper.getBannerMgr, run through one sequence:
 * init with a code id, showAdAndRefresh with an empty or a new id, and hideAdAndLoadNext. The
 * container is the activity's banner_container view. Its visibility shows whether a banner is
 * displayed, and the text of its single child shows which code id that banner was loaded for.
 */
package com.jaltelix.qysdk.vivo;

import static com.jaltelix.qysdk.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.TestSupport;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IBannerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerManagerTest {

    /**
     * The banner text is the first child of the container's first child. It ends with the code id
     * used for the load.
     */
    private static String bannerText(ViewGroup container) {
        return ((TextView) ((ViewGroup) container.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void initShowRefreshAndHide() {
        TestSupport.startSdk();
        FrameLayout frame = TestSupport.screen();
        Activity activity = (Activity) frame.getContext();
        IBannerManager manager = AdHelper.getBannerMgr();
        manager.init(activity, frame, "bm1");
        ViewGroup container = (ViewGroup) activity.findViewById(R.id.banner_container);
        // init loads a banner but keeps the container GONE until a show.
        idleUntil("the first banner", () -> container.getChildCount() == 1);
        assertEquals(View.GONE, container.getVisibility());

        // An empty id shows the loaded banner at once, then a new banner for the current id bm1
        // replaces it. The wait lasts until that new view is attached to the window.
        manager.showAdAndRefresh("");
        assertEquals(View.VISIBLE, container.getVisibility());
        idleUntil("a new banner", () -> container.getChildCount() == 1 && container.getChildAt(0).isAttachedToWindow());
        assertEquals("广告 Banner bm1", bannerText(container));

        // A new id hides the container until the bm2 banner arrives, and shows it after that.
        manager.showAdAndRefresh("bm2");
        assertEquals(View.GONE, container.getVisibility());
        idleUntil("the bm2 banner", () -> container.getChildCount() == 1 && bannerText(container).endsWith("bm2"));
        assertEquals(View.VISIBLE, container.getVisibility());

        manager.hideAdAndLoadNext("bm3");
        // The shown banner is destroyed, and its view goes with it.
        assertEquals(0, container.getChildCount());
        idleUntil("the bm3 banner", () -> container.getChildCount() == 1 && bannerText(container).endsWith("bm3"));
        // hideAdAndLoadNext loads bm3 but leaves it hidden.
        assertEquals(View.GONE, container.getVisibility());
        View hidden = container.getChildAt(0);
        // An empty id now reloads with bm3, the last id given, so a new view with the bm3 text
        // replaces the hidden one.
        manager.showAdAndRefresh("");
        idleUntil("bm3 reloaded", () -> container.getChildCount() == 1 && container.getChildAt(0) != hidden);
        assertEquals("广告 Banner bm3", bannerText(container));
    }
}
