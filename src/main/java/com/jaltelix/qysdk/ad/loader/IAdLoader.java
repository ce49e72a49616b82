/*
 * The contract for one ad unit. Its configuration comes from an IAdLoaderData entry (code id,
 * level, type, style). It is initialized with an id, then loaded, shown, hidden and destroyed by
 * its owner, and it reports the outcome of each step to the listener given to listen. show returns
 * a boolean.
 */
package com.jaltelix.qysdk.ad.loader;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * One ad unit of one type. The hubs drive it and hear its actions through IAdLoaderListener.
 */
public interface IAdLoader {

    /**
     * The steps a loader reports: through onDo, or through onFail with a code and a message.
     */
    public enum ACTION {
        LOAD, SHOW, CLICK, CLOSE,
    }

    //配置数据
    public interface IAdLoaderData {
        public String codeId();

        public int level();

        public String type();

        public String styleType();

        public JSONObject style();
    }

    public interface IAdLoaderListener {
        public void onDo(IAdLoader loader, ACTION action);

        public void onFail(IAdLoader loader, ACTION action, int code, String msg);
    }

    public String getCodeId();

    public String getType();

    public int getLevel();

    public void setLevel(int level);

    public void update(IAdLoaderData data);

    public IAdLoaderData getData();

    public void init(String id);

    public void load(boolean must);

    public void listen(IAdLoaderListener listener);

    public boolean show();

    public void hide();

    public void destroy();

    public void updateStyle(ViewGroup parent, View view);
}
