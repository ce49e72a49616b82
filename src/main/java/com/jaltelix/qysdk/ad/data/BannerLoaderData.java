/*
 * Holds one banner level read from a JSON object: type, position (returned as the code id),
 * refresh interval, round count, privacy flag and optional style. Absent optional keys keep the
 * field defaults; a missing type or position throws JSONException, which is printed and leaves the
 * later fields at their defaults.
 */
package com.jaltelix.qysdk.ad.data;

import com.jaltelix.qysdk.ad.loader.IAdLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerLoaderData implements IAdLoader.IAdLoaderData {
    private String position = "";
    private String type = "";
    private int refreshSeconds = 10;
    private int roundTimes = 1;
    private int level = 0;

    /**
     * Counter for round(); it never comes from JSON.
     */
    private int round = 0;
    private int privacypolicy = 0;

    private JSONObject style = null;

    public BannerLoaderData(JSONObject data, int level) {
        this.level = level;
        try {
            this.type = data.getString("type");
            this.position = data.getString("position");
            if (data.has("refreshSeconds")) {
                // optInt keeps the current default when the value is not a number.
                this.refreshSeconds = data.optInt("refreshSeconds", this.refreshSeconds);
            }
            if (data.has("roundTimes")) {
                this.roundTimes = data.optInt("roundTimes", this.roundTimes);
            }
            if (data.has("pp")) {
                this.privacypolicy = data.optInt("pp", this.privacypolicy);
            }
            if (data.has("style")) {
                this.style = data.optJSONObject("style");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts calls and returns true until roundTimes calls are reached, then resets; with
     * roundTimes 3 the results run true, true, false and repeat, and with 1 or less every call
     * returns false.
     */
    public boolean round() {
        round ++;
        if (round >= roundTimes) {
            round = 0;
            return false;
        }
        return true;
    }

    @Override
    public String codeId() {
        return this.position;
    }

    @Override
    public int level() {
        return this.level;
    }

    @Override
    public String type() {
        return this.type;
    }

    public int refreshSeconds() {
        return this.refreshSeconds;
    }

    public int roundTimes() {
        return this.roundTimes;
    }

    /**
     * Falls back to "normal" when there is no style object or its "type" cannot be read.
     */
    @Override
    public String styleType() {
        if (this.style == null) return "normal";
        String type = "normal";
        try {
            type = this.style.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    @Override
    public JSONObject style() {
        return this.style;
    }

    /**
     * Only the value 1 under "pp" counts as true.
     */
    public boolean privacypolicy() {
        return privacypolicy == 1;
    }
}
