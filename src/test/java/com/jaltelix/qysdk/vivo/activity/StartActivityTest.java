/*
 * Robolectric tests for the launch flow: StartActivity with its privacy dialog and login,
 * SplashActivity, SplashHotStartActivity, and WebActivity for the policy page. Consent is the
 * "privacyPolicy" boolean in the "data" shared preferences, which setUp opens after starting the
 * SDK. Tests click dialog buttons and then poll with idleUntil for the next started activity
 * through the Robolectric shadow, since login and splash timing run on the looper. Process exits
 * are trapped by a SecurityManager whose checkExit throws ExitTrapped.
 */
package com.jaltelix.qysdk.vivo.activity;

import static com.jaltelix.qysdk.TestSupport.idle;
import static com.jaltelix.qysdk.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.TestSupport;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.WebActivity;
import com.umeng.analytics.MobclickAgent;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.startSdk();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    private static Intent nextStarted(Activity from) {
        // The one-element array lets the lambda keep the intent it finds. getNextStartedActivity
        // consumes that intent, so it must be stored on the call that returns it.
        Intent[] started = new Intent[1];
        idleUntil("a started activity", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void firstLaunchAgreeLogsInStoresConsentAndStartsSplash() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.dialog_yes).performClick();
        // Agreeing disables the button and shows a toast while the login runs.
        assertFalse(start.findViewById(R.id.dialog_yes).isEnabled());
        assertEquals("账号登陆中", ShadowToast.getTextOfLatestToast());

        // After the login, SplashActivity starts, consent is stored and StartActivity finishes.
        assertEquals(SplashActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertTrue(prefs.getBoolean("privacyPolicy", false));
        assertTrue(start.isFinishing());
        // YyManager started analytics with the ids the game gave, and the role is the account's.
        assertTrue(MobclickAgent.records.contains("preInit key-1 vivo"));
        // Reads the last message logged under the VivoUnionSDK tag. The role id must be 36 hex
        // digits and hyphens, the name empty and the user guest.
        String role = ShadowLog.getLogsForTag("VivoUnionSDK").get(ShadowLog.getLogsForTag("VivoUnionSDK").size() - 1).msg;
        assertTrue(role, role.matches("reportRoleInfo role id=[0-9a-f-]{36} name= user=guest .*"));
    }

    @Test
    public void laterLaunchSkipsTheDialogAndLogsIn() {
        // With consent already stored, no dialog is built and the login starts the splash
        // directly.
        prefs.edit().putBoolean("privacyPolicy", true).commit();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(start.findViewById(R.id.dialog_yes));
        assertEquals(SplashActivity.class.getName(), nextStarted(start).getComponent().getClassName());
    }

    @Test
    public void failedLoginOffersTheDialogAgainAndStoresNoConsent() {
        // After this initSdk call with null and false, the login fails, as the checks below show.
        VivoUnionSDK.initSdk(RuntimeEnvironment.getApplication(), null, false);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.dialog_yes).performClick();
        // A failed login enables the agree button again, stores no consent and starts no activity.
        idleUntil("the button enabled again", () -> start.findViewById(R.id.dialog_yes).isEnabled());
        assertFalse(prefs.getBoolean("privacyPolicy", false));
        assertNull(shadowOf(start).getNextStartedActivity());

        // A later launch whose login fails shows the dialog again.
        prefs.edit().putBoolean("privacyPolicy", true).commit();
        ActivityController<StartActivity> later = Robolectric.buildActivity(StartActivity.class).setup();
        idleUntil("the dialog again", () -> later.get().findViewById(R.id.dialog_yes) != null);
        // A failed login on a later launch also clears the consent that was stored.
        assertFalse(prefs.getBoolean("privacyPolicy", true));
    }

    /** Thrown where the process would end; an Error, so that no catch (Exception) swallows it. */
    static class ExitTrapped extends Error {
    }

    /**
     * Passes only if the action throws ExitTrapped. A normal return fails the test.
     */
    private static void assertEndsProcess(Runnable action) {
        try {
            action.run();
            fail("the process was not ended");
        } catch (ExitTrapped expected) {
        }
    }

    @Test
    public void declineEndsTheProcess() {
        // The previous manager is restored in finally so that other tests run without the trap.
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overrides allow everything, so only checkExit refuses.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitTrapped();
            }
        });
        try {
            StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            // Declining ends the process at once, and a second exit queued on the looper runs on
            // idle(0).
            assertEndsProcess(() -> start.findViewById(R.id.dialog_no).performClick());
            // The SDK holder's exit, confirmed by the union SDK, ends it too.
            assertEndsProcess(() -> idle(0));
            assertTrue(start.isFinishing());

            // PrivacyPolicyHelper's own dialog, as the banner's privacy link opens it.
            FrameLayout frame = TestSupport.screen();
            // Opens the privacy dialog inside the screen frame, where dialog_no is then found.
            AdHelper.showPrivacyPolicy(frame.getContext(), frame, true, 0);
            assertEndsProcess(() -> frame.findViewById(R.id.dialog_no).performClick());
            assertEndsProcess(() -> idle(0));
            // Declining from that dialog stores no consent either.
            assertFalse(prefs.getBoolean("privacyPolicy", false));
        } finally {
            System.setSecurityManager(before);
        }
    }

    @Test
    public void policyLinkOpensWebActivityOnThePolicyUrl() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // text5 is the policy link. It starts WebActivity, and the test builds it from that same
        // intent so that the URL loaded into the WebView, the content's first child, can be
        // compared.
        start.findViewById(R.id.text5).performClick();
        Intent intent = nextStarted(start);
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://res.example//app/common/privacy.html?company=ExampleTech", shadowOf(view).getLastLoadedUrl());
    }

    private static String mainStartedBy(Activity splash) {
        // Returns null when nothing was started, so a test can assert that the main activity has
        // not started yet.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void splashLeavesForTheMainActivityOnDismissNoAdAndClick() {
        String main = TestSupport.Main.class.getName();
        SplashActivity dismissed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without a click, the splash starts the main activity between 2900 and 3100 ms and then
        // finishes.
        idle(2900);
        assertNull(mainStartedBy(dismissed));
        idle(200);
        assertEquals(main, mainStartedBy(dismissed));
        assertTrue(dismissed.isFinishing());

        SplashActivity clicked = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(100);
        ViewGroup content = clicked.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        idle(900);
        assertNull(mainStartedBy(clicked));
        idle(200);
        assertEquals(main, mainStartedBy(clicked));

        // An empty id leaves the splash with no ad, so the main activity starts within 100 ms.
        VivoAdManager.getInstance().init(RuntimeEnvironment.getApplication(), "");
        SplashActivity noAd = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(100);
        assertEquals(main, mainStartedBy(noAd));
    }

    @Test
    public void hotStartSplashFinishesBack() {
        SplashHotStartActivity hot = Robolectric.buildActivity(SplashHotStartActivity.class).setup().get();
        // The hot-start splash finishes after at most 3100 ms without starting the main activity.
        idle(3100);
        assertTrue(hot.isFinishing());
        assertNull(mainStartedBy(hot));
    }
}
