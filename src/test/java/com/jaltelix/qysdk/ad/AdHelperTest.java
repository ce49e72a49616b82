/*
 * Checks that AdHelper.init("vivo") puts the vivo implementations behind each manager getter and
 * creates the banner, interaction and switcher hubs. It also checks that the registered managers
 * are the very objects the vivo classes return from getInstance.
 */
package com.jaltelix.qysdk.ad;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaltelix.qysdk.vivo.BannerManager;
import com.jaltelix.qysdk.vivo.InteractionManager;
import com.jaltelix.qysdk.vivo.NativeInteractionManager;
import com.jaltelix.qysdk.vivo.RewardVideoManagers;
import com.jaltelix.qysdk.vivo.SDKHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHelperTest {

    /**
     * These are only type checks: the native interstitial and reward video managers are checked
     * for their class, not for identity.
     */
    @Test
    public void initGivesTheVivoClassesAndBothHubs() {
        AdHelper.init("vivo");
        assertTrue(AdHelper.getSDKHolder() instanceof SDKHolder);
        assertTrue(AdHelper.getBannerMgr() instanceof BannerManager);
        assertTrue(AdHelper.getInteractionMgr() instanceof InteractionManager);
        assertTrue(AdHelper.getNativeInteractionMgr() instanceof NativeInteractionManager);
        assertTrue(AdHelper.getRewardVideoMgr() instanceof RewardVideoManagers);
        assertNotNull(AdHelper.banner);
        assertNotNull(AdHelper.interaction);
        assertNotNull(AdHelper.switcher);
    }

    /**
     * assertSame rather than instanceof: state given to SDKHolder.getInstance(), as the game does
     * at start-up, must be the state AdHelper sees.
     */
    @Test
    public void theRegisteredManagersAreThePlatformSingletons() {
        AdHelper.init("vivo");
        assertSame(SDKHolder.getInstance(), AdHelper.getSDKHolder());
        assertSame(InteractionManager.getInstance(), AdHelper.getInteractionMgr());
        assertSame(BannerManager.getInstance(), AdHelper.getBannerMgr());
    }
}
