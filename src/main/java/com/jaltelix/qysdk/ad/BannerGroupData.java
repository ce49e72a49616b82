/*
 * Parses one view's banner array into BannerLoaderData entries, each given its array index as its
 * level, and hands them out by index to code that steps through the levels.
 */
package com.jaltelix.qysdk.ad;

import com.jaltelix.qysdk.ad.data.BannerLoaderData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * One view's banner levels, in config order.
 */
public class BannerGroupData {
    private String viewName = "";

    private ArrayList<BannerLoaderData> levelDataList = new ArrayList<>();

    /**
     * A malformed element ends the loop. Levels parsed before it are kept and later ones are
     * dropped, so size() can be less than array.length().
     */
    public BannerGroupData(String viewName, JSONArray array) {
        this.viewName = viewName;
        try {
            for (int i = 0; i < array.length(); i++) {
                levelDataList.add(new BannerLoaderData(array.getJSONObject(i), i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Past the last level this gives null, which lets a caller stepping through the levels stop; a
     * negative index throws from the list.
     */
    public BannerLoaderData getLevelData(int index) {
        if (index < levelDataList.size()) {
            return levelDataList.get(index);
        }
        return null;
    }

    public int size() {
        return levelDataList.size();
    }

    public String viewName() {
        return this.viewName;
    }
}
