/*
 * Provides a default ad loader that holds a code id, a type, a priority level, the loaded data, a
 * listener and a showing flag for subclasses to build on. load and destroy do nothing here, and
 * show only sets the flag and returns false, so real work comes from subclasses. Subclasses report
 * outcomes through onDo and onFail, which log them and forward them to the listener registered by
 * listen. updateStyle copies width, height, x and y from the data's style JSON onto a view.
 */
package com.jaltelix.qysdk.ad.loader;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAdLoader implements IAdLoader {

    protected String m_codeId = "";
    protected String m_type = "";
    protected int m_level = 0;
    /**
     * Stays null until update is called, and updateStyle reads it without a check, so update must
     * come first.
     */
    protected IAdLoaderData m_loadData = null;
    protected IAdLoaderListener m_listener = null;
    /**
     * Set by show and cleared by hide, and no method here reads it.
     */
    protected boolean m_showing = false;

    public BaseAdLoader(String type) {
        m_type = type;
    }

    @Override
    public String getCodeId() {
        return m_codeId;
    }

    @Override
    public String getType() {
        return m_type;
    }

    @Override
    public int getLevel() {
        return m_level;
    }

    @Override
    public void setLevel(int level) {
        m_level = level;
    }

    @Override
    public void update(IAdLoaderData data) {
        m_loadData = data;
    }

    @Override
    public IAdLoaderData getData() {
        return m_loadData;
    }

    @Override
    public void init(String id) {
        m_codeId = id;
    }

    @Override
    public void load(boolean must) {

    }

    @Override
    public void listen(IAdLoaderListener listener) {
        m_listener = listener;
    }

    @Override
    public boolean show() {
        m_showing = true;
        // The flag is set, but false tells a caller of the base show that nothing was displayed.
        return false;
    }

    @Override
    public void hide() {
        m_showing = false;
    }

    @Override
    public void destroy() {

    }

    /**
     * With no listener registered, the event is only logged.
     */
    protected void onDo(ACTION action) {

        Log.e(m_type, "[AD] " + action + " Has Done. Position:" + m_codeId);
        //发送消息
        if (m_listener != null) {
            m_listener.onDo(this, action);
        }
    }

    protected void onFail(ACTION action, int code, String msg) {

        Log.e(m_type, "[AD] " + action + " Has Fail." + " code:" + code + " msg:" + msg + ". Position:" + m_codeId);
        //发送消息
        if (m_listener != null) {
            m_listener.onFail(this, action, code, msg);
        }
    }

    @Override
    public void updateStyle(ViewGroup parent, View view) {
        //更新样式

        JSONObject style = m_loadData.style();
        if (style == null) return;

        Iterator<?> keys = style.keys();
        // Changes are made to the view's existing layout params and then applied back at the end,
        // which is what makes the width and height take effect.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        while (keys.hasNext()) {
            String key = String.valueOf(keys.next());
            // If reading the key throws, the stack trace is printed and value stays null.
            Object value = null;
            try {
                value = style.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (key) {
                case "width":
                    // Values are parsed from their string form, so 320 and "320" both give a width
                    // of 320, while 320.5 throws NumberFormatException.
                    layoutParams.width = Integer.parseInt(value + "");
                    break;
                case "height":
                    layoutParams.height = Integer.parseInt(value + "");
                    break;
                case "x":
                    // x and y accept decimals, so "12.5" puts the view at x = 12.5 pixels.
                    view.setX(Float.parseFloat(value + ""));
                    break;
                case "y":
                    view.setY(Float.parseFloat(value + ""));
                    break;
            }
        }

        //设置参数
        view.setLayoutParams(layoutParams);
    }
}
