/*
 * Plays the whole example in one Robolectric test. It waits for the switcher config, builds the
 * launcher activity and taps its consent button. It then follows each started activity to the main
 * screen, waits for a banner and an interstitial, and taps the interstitial's close view.
 * Robolectric does not launch started activities, so next reads each intent the previous screen
 * started and builds that activity itself. Results arriving from other threads are posted to the
 * paused main looper, so every wait both advances the looper and sleeps in real time.
 */
package com.caoque.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.caoque.cqsdk.R;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.vivo.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the example under Robolectric from the launcher activity, with taps standing for the
 * player, and prints each screen reached and what the ads did. Needs the switch stand-in running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleRun {

    private static void say(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * Polls done until it is true. Each round advances the main looper's clock by 100 ms and
     * sleeps 20 ms of real time so other threads can post. After 10 s of wall time it fails with
     * the name of what it waited for.
     */
    private static void idleUntil(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("gave up waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call on the same screen
     * waits for a further start.
     */
    private static Activity next(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        idleUntil("the next screen after " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // The class comes from the intent's explicit component; an intent without one would throw
        // here.
        Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
        // Building from the same intent gives the new screen the extras its predecessor put in.
        Activity activity = Robolectric.buildActivity(type, started[0]).setup().get();
        say("screen: " + type.getSimpleName());
        return activity;
    }

    @Test
    public void run() throws Exception {
        // A null from getBanners("main") means no config has arrived yet.
        idleUntil("the switch config (is the switch stand-in running?)", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AdHelper.switcher.getBanners("main") != null;
            }
        });
        say("switch config loaded: " + AdHelper.switcher.getBanners("main").length() + " banner levels for \"main\"");

        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The consent dialog counts as shown when its yes button is in the view tree.
        say("screen: StartActivity, consent dialog shown: " + (start.findViewById(R.id.dialog_yes) != null));
        say("tap: agree");
        start.findViewById(R.id.dialog_yes).performClick();

        Activity splash = next(start);
        // Two hops: from the start screen to the splash screen, then from the splash screen to the
        // main screen.
        final Activity main = next(splash);

        // Either container counts, since system banners and the other banner kinds are placed in
        // different containers.
        idleUntil("a banner on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) main.findViewById(R.id.system_banner_container)).getChildCount() > 0
                        || ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount() > 0;
            }
        });
        say("banner shown for \"main\"");
        idleUntil("an interstitial on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog interstitial = ShadowDialog.getLatestDialog();
        say("interstitial shown for \"main\"; tap: close");
        // The close view is found by position: the second child of the first view in the dialog's
        // content.
        ViewGroup placeholder = (ViewGroup) ((ViewGroup) interstitial.findViewById(android.R.id.content)).getChildAt(0);
        placeholder.getChildAt(1).performClick();
        // Draining the looper lets the work posted by the close, and the adapter's log line, run
        // before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
        say("done");
    }
}
