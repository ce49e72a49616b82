/*
 * Holds one interstitial level read from JSON: type, position used as the code id, start delay in
 * seconds, and optional style and logic objects. Absent optional keys keep their defaults; a
 * missing type or position throws JSONException, which is printed and leaves the remaining fields
 * at their defaults.
 */
package com.jaltelix.qysdk.ad.data;

import com.jaltelix.qysdk.ad.loader.IAdLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractionLoaderData implements IAdLoader.IAdLoaderData {
    private String position = "";
    private String type = "";
    private int level = 0;
    /**
     * Seconds to wait before this level is shown; 0 means it is shown at once.
     */
    private long delaySeconds = 0;

    private JSONObject logic = null;
    private JSONObject style = null;


    public InteractionLoaderData(JSONObject data, int level) {
        this.level = level;
        try {
            this.type = data.getString("type");
            this.position = data.getString("position");
            if (data.has("delaySeconds")) {
                // optLong keeps the default 0 when the value is not numeric.
                this.delaySeconds = data.optLong("delaySeconds", this.delaySeconds);
            }
            if (data.has("style")) {
                this.style = data.optJSONObject("style");
            }
            if (data.has("logic")) {
                this.logic = data.optJSONObject("logic");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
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

    /**
     * "-1" means no style, both when style is absent and when its "type" cannot be read.
     */
    @Override
    public String styleType() {
        if (this.style == null) return "-1"; // 没有表现形式
        String type = "-1";
        try {
            type = this.style.getString("type");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    public long delaySeconds() {
        return this.delaySeconds;
    }

    @Override
    public JSONObject style() {
        return this.style;
    }

    /**
     * Null unless the config held a "logic" object.
     */
    public JSONObject logic() {
        return this.logic;
    }
}
