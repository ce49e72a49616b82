package com.jaltelix.qysdk.ad;

import android.content.Context;

/**
 * A platform's account sign-in and exit, and the ids the game gave it.
 */
public interface IADSDKHolder {

    public interface ILoginListener {
        public void onSuccess();

        public void onFail(int state);
    }

    public void login(Context context, ILoginListener listener);

    public void exit(Context context);

    public String getYyID();

    public String getUmengKey();
}
