/*
 * Runs AdSwitcher against config files served over HTTP by TestSupport. It covers typed getters on
 * the basic section; per-view banner, interstitial, logic and reward video entries; and defaults
 * for missing keys. It also covers the 404 path, and how a later load replaces view data but keeps
 * the basic values its file lacks. Each load is awaited by counting AdSwitcher log lines, which
 * accumulate within a test, so the awaited count grows with each load.
 */
package com.jaltelix.qysdk.ad;

import static com.jaltelix.qysdk.TestSupport.awaitSwitchAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jaltelix.qysdk.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdSwitcherTest {
    /**
     * Runs once for the class. Serving starts the HTTP server on first use, and every test reads
     * these files.
     */
    @BeforeClass
    public static void serveConfigs() throws Exception {
        // Single quotes are turned into double quotes when served. big is beyond int range, so it
        // checks that getAppSwitchLong keeps all 64 bits.
        TestSupport.serve("app.json", "{'basic': {'n': 7, 'big': 12345678901, 'on': true, 's': 'x', 'o': {'k': 1}, 'a': [1, 2]},"
                + " 'main': {'banner': [{'type': 'SystemBanner', 'position': 'b1'}], 'inter': [{'type': 'SystemInteraction', 'position': 'i1'}],"
                + " 'interLogic': {'maxTimes': 3}, 'rvideo': [{'position': 'v1'}]}}");
        // This is the file loadData("app", "land") fetches, as the value 8 for n read after that
        // call shows.
        TestSupport.serve("app_land.json", "{'basic': {'n': 8}}");
        // This file has no basic section, so it can show that basic values from an earlier load
        // survive.
        TestSupport.serve("nobasic.json", "{'main': {'banner': [{'type': 'NativeBanner', 'position': 'b2'}]}}");
    }

    @Test
    public void loadedConfigFeedsTheGetters() {
        AdSwitcher switcher = new AdSwitcher();
        switcher.loadData("app");
        awaitSwitchAnswers(1);
        assertEquals(7, switcher.getAppSwitchInt("n"));
        assertEquals(12345678901L, switcher.getAppSwitchLong("big"));
        assertTrue(switcher.getAppSwitchBoolean("on"));
        assertEquals("x", switcher.getAppSwitchString("s"));
        assertEquals(1, switcher.getAppSwitchObject("o").optInt("k"));
        assertEquals(2, switcher.getAppSwitchArray("a").length());
        assertEquals("b1", switcher.getBanners("main").optJSONObject(0).optString("position"));
        assertEquals("i1", switcher.getInters("main").optJSONObject(0).optString("position"));
        assertEquals(3, switcher.getInterLogic("main").optInt("maxTimes"));
        assertEquals("v1", switcher.getRVideo("main").optJSONObject(0).optString("position"));
        // Missing keys and views give the defaults.
        assertEquals(0, switcher.getAppSwitchInt("none"));
        assertEquals("", switcher.getAppSwitchString("none"));
        assertNull(switcher.getBanners("other"));

        // The land file has no main view, so getBanners("main") turns null: view data is replaced,
        // not merged.
        switcher.loadData("app", "land");
        awaitSwitchAnswers(2);
        assertEquals(8, switcher.getAppSwitchInt("n"));
        assertNull(switcher.getBanners("main"));
    }

    @Test
    public void unknownIdLeavesTheDefaults() {
        AdSwitcher switcher = new AdSwitcher();
        switcher.loadData("nobody");
        awaitSwitchAnswers(1);
        // The first log line carries the failed fetch's HTTP status. Every getter then gives its
        // default: 0, false or null.
        assertTrue(ShadowLog.getLogsForTag("AdSwitcher").get(0).msg.contains("Error! code:404"));
        assertEquals(0, switcher.getAppSwitchLong("n"));
        assertFalse(switcher.getAppSwitchBoolean("on"));
        assertNull(switcher.getAppSwitchArray("a"));
        assertNull(switcher.getInters("main"));
    }

    /**
     * n is still 7 because nobasic has no basic section. Its main view replaces the old one,
     * though, so the interstitial list from app is gone.
     */
    @Test
    public void configWithoutBasicKeepsTheOldBasicValues() {
        AdSwitcher switcher = new AdSwitcher();
        switcher.loadData("app");
        awaitSwitchAnswers(1);
        switcher.loadData("nobasic");
        awaitSwitchAnswers(2);
        assertEquals(7, switcher.getAppSwitchInt("n"));
        assertEquals("b2", switcher.getBanners("main").optJSONObject(0).optString("position"));
        assertNull(switcher.getInters("main"));
    }
}
