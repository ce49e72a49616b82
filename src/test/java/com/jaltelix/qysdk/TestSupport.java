package com.jaltelix.qysdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IAdAdapter;
import com.jaltelix.qysdk.vivo.SDKHolder;
import com.umeng.analytics.MobclickAgent;

import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import switchserver.SwitchServer;

/** Starts the SDK as a game does and records what the game's adapter hears. */
public class TestSupport {
    public static final List<String> heard = new ArrayList<>();

    /** The game's main activity. */
    public static class Main extends Activity {
    }

    public static void startSdk() {
        AdHelper.init("vivo");
        SDKHolder.getInstance().init(RuntimeEnvironment.getApplication(), "test-app", "test-media", "yy-1", "key-1");
        heard.clear();
        MobclickAgent.records.clear();
        AdHelper.registerAdapter(new IAdAdapter() {
            public Class<?> getMainActivity() {
                return Main.class;
            }

            public void onInteractionLoaded() {
                heard.add("interaction loaded");
            }

            public void onInteractionError() {
                heard.add("interaction error");
            }

            public void onInteractionClosed() {
                heard.add("interaction closed");
            }

            public void onVideoLoadedHandler() {
                heard.add("video loaded");
            }

            public void onVideoErrorHandler() {
                heard.add("video error");
            }

            public void onVideoCloseHandler(boolean rewarded) {
                heard.add("video close " + rewarded);
            }
        });
    }

    /** A frame that is the content of a new activity, as a game's screen gives the SDK. */
    public static FrameLayout screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        activity.setContentView(frame);
        return frame;
    }

    private static Path configDir;
    private static int configs = 0;

    /** Stores a config file (single quotes for double) with the switch stand-in, started once. */
    public static void serve(String file, String json) throws Exception {
        if (configDir == null) {
            configDir = Files.createTempDirectory("switch");
            int port = SwitchServer.start(0, configDir).getAddress().getPort();
            System.setProperty("qysdk.switch.url", "http://127.0.0.1:" + port + "/v1/ad/switch/");
        }
        Files.write(configDir.resolve(file), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the config and loads it into AdHelper.switcher, as the game does. */
    public static void loadConfig(String json) throws Exception {
        String id = "config" + (++configs);
        serve(id + ".json", json);
        AdHelper.switcher.loadData(id);
        awaitSwitchAnswers(1);
    }

    /** Waits until AdSwitcher has logged this many answers in this test. */
    public static void awaitSwitchAnswers(int count) {
        idleUntil(count + " switch answers", () -> ShadowLog.getLogsForTag("AdSwitcher").size() >= count);
    }

    /** Runs the main looper (its clock too) until the condition holds, for 10 s at most. */
    public static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("waited in vain for " + what);
            }
            idle(100);
        }
    }

    /** Runs the main looper over the next millis of its clock, and as long in real time. */
    public static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
