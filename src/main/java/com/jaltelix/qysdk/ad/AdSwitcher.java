/*
 * Holds the remote ad switch configuration fetched over HTTP. loadData posts the sdk id, and an
 * optional type, as JSON, and the response body becomes m_data, with its "basic" object kept as
 * m_basicSwitch. The typed getAppSwitch getters read from basic, while getBanners, getInters,
 * getInterLogic and getRVideo read a per-view object keyed by view name. Before a response
 * arrives, or when a key is missing or of another type, each getter returns 0, false, "" or null
 * instead of throwing.
 */
package com.jaltelix.qysdk.ad;

import android.util.Log;

import com.jaltelix.qysdk.utils.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdSwitcher {

  /**
   * A missing key and a stored 0 both give 0, so callers cannot tell them apart.
   */
  public int getAppSwitchInt(String key) {
    if (m_basicSwitch == null)
      return 0;
    try {
      return m_basicSwitch.getInt(key);
    } catch (JSONException ignored) {
      Log.e("AD_SWITCHER", "未获取到基础配置项：" + key);
      return 0;
    }
  }

  public long getAppSwitchLong(String key) {
    if (m_basicSwitch == null)
      return 0;
    try {
      return m_basicSwitch.getLong(key);
    } catch (JSONException ignored) {
      Log.e("AD_SWITCHER", "未获取到基础配置项：" + key);
      return 0;
    }
  }

  public boolean getAppSwitchBoolean(String key) {
    if (m_basicSwitch == null)
      return false;
    try {
      return m_basicSwitch.getBoolean(key);
    } catch (JSONException ignored) {
      Log.e("AD_SWITCHER", "未获取到基础配置项：" + key);
      return false;
    }
  }

  public String getAppSwitchString(String key) {
    if (m_basicSwitch == null)
      return "";
    try {
      return m_basicSwitch.getString(key);
    } catch (JSONException ignored) {
      Log.e("AD_SWITCHER", "未获取到基础配置项：" + key);
      return "";
    }
  }

  public JSONObject getAppSwitchObject(String key){
    if (m_basicSwitch == null)
      return null;
    try {
      return m_basicSwitch.getJSONObject(key);
    } catch (JSONException ignored) {
      Log.e("AD_SWITCHER", "未获取到基础配置项：" + key);
    }
    return null;
  }

  public JSONArray getAppSwitchArray(String key) {
    if (m_basicSwitch == null)
      return null;
    try {
      return m_basicSwitch.getJSONArray(key);
    } catch (JSONException ignored) {
      Log.e("AD_SWITCHER", "未获取到基础配置项：" + key);
    }
    return null;
  }

  /**
   * Both stay null until the first response parses; they are written only in onResponse.
   */
  private JSONObject m_data = null;
  private JSONObject m_basicSwitch;

  public void loadData(String sdk_id){
    this.loadData(sdk_id,null);
  }

  /**
   * The type field is sent only when it is non-empty; a JSONException while building the body is
   * printed, and the request still goes out.
   */
  public void loadData(String sdk_id, String type) {
    JSONObject param = new JSONObject();
    try {
      param.put("sdk_id", sdk_id);
      if (null != type && !type.equals(""))
        param.put("type", type);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // The system property "qysdk.switch.url" points the request at another switch server.
    final String url = System.getProperty("qysdk.switch.url", "https://switch.example/v1/ad/switch/");
    HttpUtils.postAsync(url, param, new HttpUtils.HttpListener() {
      @Override
      public void onResponse(int code, String result) throws JSONException{
        Log.e("AdSwitcher", "request [" + url + "] Success! code:" + code + " result:" + result);

        // m_data is set before basic is read, so a body without a "basic" object still feeds the
        // per-view getters while the basic getters keep their earlier state.
        m_data = new JSONObject(result);
        m_basicSwitch = m_data.getJSONObject("basic");
      }

      @Override
      public void onError(int code, String result) {
        Log.e("AdSwitcher", "request [" + url + "] Error! code:" + code + " result:" + result);
      }
    });
  }

  /**
   * For a body like {"home":{"banner":[...]}}, getBanners("home") returns that array; a missing
   * view, or a banner value that is not an array, gives null.
   */
  public JSONArray getBanners(String index) {
    if (m_data == null)
      return null;
    try {
      return m_data.getJSONObject(index).getJSONArray("banner");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public JSONArray getInters(String index) {
    if (m_data == null)
      return null;
    try {
      return m_data.getJSONObject(index).getJSONArray("inter");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public JSONObject getInterLogic(String index) {
    if (m_data == null)
      return null;
    try {
      return m_data.getJSONObject(index).getJSONObject("interLogic");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public JSONArray getRVideo(String index) {
    if (m_data == null)
      return null;
    try {
      return m_data.getJSONObject(index).getJSONArray("rvideo");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public static interface SwitchLoadListener {
    public void onSuccess();
  }
}
