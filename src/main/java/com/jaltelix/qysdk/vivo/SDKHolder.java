/*
 * Wraps the vivo union SDK and ad manager. init starts both and keeps two ids that the
 * IADSDKHolder getters return. login registers an account callback before starting login, and exit
 * asks the union SDK to exit and ends the process on confirmation. The user name and open id kept
 * on login are what reportRoleInfo sends.
 */
package com.jaltelix.qysdk.vivo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.jaltelix.qysdk.ad.IADSDKHolder;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class SDKHolder implements IADSDKHolder {
    private static SDKHolder m_instance = null;
    private String mUserName = "";
    private String mOpenId = "";

    private String yyID = "";
    private String umengKey = "";

    public static SDKHolder getInstance(){
        if(null == m_instance){
            m_instance = new SDKHolder();
        }
        return m_instance;
    }

    /**
     * getApplicationContext on the given context must return an Application, since the result is
     * cast for the ad manager.
     */
    public void init(final Context context, String adID, String advertiseID, String yyID, String umengkey){
        VivoUnionSDK.initSdk(context, adID, false);
        VivoAdManager.getInstance().init((Application) context.getApplicationContext(), advertiseID);

        this.yyID = yyID;
        this.umengKey = umengkey;
    }

    public void jumpToGameCenter(){ }

    public void exit(final Context context){
        // context must be an Activity here and in login, or the cast throws ClassCastException.
        VivoUnionSDK.exit((Activity) context, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                // On confirmation the activity is finished and the JVM stopped with status 0; any
                // exception is only printed.
                try {
                    ((Activity)context).finish();
                    System.exit(0);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

    public void login(Context context, final ILoginListener listener){
        // The callback is registered before login starts so the login result has a receiver.
        VivoUnionSDK.registerAccountCallback((Activity) context, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(final String username, final String uuid, final String token) {
                // The name and open id are stored first because reportRoleInfo reads these fields
                // rather than its own roleId and roleLevel arguments.
                mUserName = username;
                mOpenId = uuid;
                SDKHolder.getInstance().reportRoleInfo(uuid, "", username, "", "");
                listener.onSuccess();
            }

            @Override
            public void onVivoAccountLogout(final int i) {
                // A logout passes its code to onFail, while a cancelled login passes 0.
                listener.onFail(i);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                listener.onFail(0);
            }
        });
        VivoUnionSDK.login((Activity) context);
    }

    @Override
    public String getYyID() {
        return yyID;
    }

    @Override
    public String getUmengKey() {
        return umengKey;
    }

    public void reportRoleInfo(String roleId, String roleName, String roleLevel, String serverId, String serverName){
        // The role info is built from the stored open id and user name plus roleName, serverId and
        // serverName; both stored values stay empty until a login succeeds.
        VivoUnionSDK.reportRoleInfo(
                new VivoRoleInfo(mOpenId, roleName, mUserName, serverId, serverName)
        );
    }
}
