package com.valnetec.sdkyy;

import android.app.Application;
import android.content.Context;

import com.jaltelix.qysdk.ad.AdHelper;
import com.valnetec.umeng.AnalyzeHelper;

/**
 * Reports the ad managers' action codes to analytics under the game's yy id. A code's tens give
 * the ad (1 banner, 2 reward video, 3 interstitial), its units the action (0 load, 1 ready,
 * 2 error, 3 show, 4 click, 5 reward, 6 close).
 */
public class YyManager {
    private static final AnalyzeHelper.AD_TYPE[] types = {null, AnalyzeHelper.AD_TYPE.BANNER_AD, AnalyzeHelper.AD_TYPE.VIDEO_AD, AnalyzeHelper.AD_TYPE.INSERT_AD};
    private static final AnalyzeHelper.AD_ACTION[] actions = {AnalyzeHelper.AD_ACTION.LOAD, AnalyzeHelper.AD_ACTION.LOAD, AnalyzeHelper.AD_ACTION.ERROR,
            AnalyzeHelper.AD_ACTION.SHOW, AnalyzeHelper.AD_ACTION.CLICK, AnalyzeHelper.AD_ACTION.FINISH, AnalyzeHelper.AD_ACTION.CLOSE};
    private static YyManager m_instance;
    private String yyId = "";

    public static void init(Application application, String yyId, String umengKey) {
        getYy(application).yyId = yyId;
        AnalyzeHelper.preInit(application, umengKey, AdHelper.getPlatform());
        AnalyzeHelper.init();
    }

    public static YyManager getYy(Context context) {
        if (m_instance == null) {
            m_instance = new YyManager();
        }
        return m_instance;
    }

    public void addAction(int code) {
        int type = code / 10;
        int action = code % 10;
        if (type < 1 || type >= types.length || action >= actions.length) {
            return;
        }
        AnalyzeHelper.onAdEvent(types[type], actions[action], yyId, String.valueOf(code));
    }
}
