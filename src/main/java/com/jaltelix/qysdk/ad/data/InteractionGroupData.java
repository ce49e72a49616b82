/*
 * Holds one screen's interstitial levels, built in array order from its config, plus a logic map
 * copied key by key from a JSON object. checkShow decides whether a visit may show ads and counts
 * it; mistakeTouchAble compares the same counter with a separate limit. Level parsing stops at the
 * first entry that fails, keeping the levels read before it.
 */
package com.jaltelix.qysdk.ad.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionGroupData {
    private String viewName = "";

    private int showTimes = 0;
    private long lastShowTime = 0;

    private Map<String, Object> logic = new HashMap<>();

    private ArrayList<InteractionLoaderData> levelDataList = new ArrayList<>();

    public InteractionGroupData(String viewName, JSONArray array, JSONObject objectConfig) {
        this.viewName = viewName;
        if (array != null)
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    // setLevelData inserts at i, which here equals the list size, so levels keep
                    // array order.
                    setLevelData(i, new InteractionLoaderData(data, i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        if (objectConfig != null) {
            for (Iterator<String> it = objectConfig.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = null;
                try {
                    value = objectConfig.get(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                logic.put(key, value);
            }
        }
    }

    /**
     * Returns null for an index at or past the end; a negative index throws from the list.
     */
    public InteractionLoaderData getLevelData(int index) {
        if (index < levelDataList.size()) {
            return levelDataList.get(index);
        }
        return null;
    }

    /**
     * add(index, ...) shifts later entries right, and an index beyond the size throws
     * IndexOutOfBoundsException.
     */
    public void setLevelData(int index, InteractionLoaderData data) {
        levelDataList.add(index, data);
    }

    public int size() {
        return levelDataList.size();
    }

    public String viewName() {
        return this.viewName;
    }


    public void updateLastShowTime() {
        lastShowTime = System.currentTimeMillis();
    }

    /**
     * Uses "maxTimes" (-1 for no limit) and a "times" array in which a 0 at position n blocks
     * visit n; blocked visits still count. Example with maxTimes 2 and times [1,0]: visit 0 shows,
     * visit 1 is blocked, visit 2 shows, and from visit 3 on it returns false without counting.
     */
    public boolean checkShow() {
        int maxTimes = -1;
        if (logic.containsKey("maxTimes"))
            maxTimes = Integer.parseInt("" + logic.get("maxTimes"));
        ArrayList<Integer> times = new ArrayList<>();
        if (logic.containsKey("times")) {
            // The "times" value must be a JSONArray, or the cast throws ClassCastException.
            JSONArray jArray = (JSONArray) logic.get("times");
            try {
                for (int i = 0; i < jArray.length(); i++) times.add(i, jArray.getInt(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (maxTimes != -1 && showTimes > maxTimes) {
            return false;
        }
        if (showTimes < times.size() && times.get(showTimes) == 0) {
            showTimes ++;
            return false;
        }
        showTimes++;
        return true;
    }

    /**
     * With no "mistakeTimes" key the limit is 0, so this is true only before the first counted
     * visit; -1 removes the limit.
     */
    public boolean mistakeTouchAble() {
        int maxTimes = 0;
        if (logic.containsKey("mistakeTimes"))
            maxTimes = Integer.parseInt("" + logic.get("mistakeTimes"));
        return maxTimes == -1 || showTimes <= maxTimes;
    }
}
