/*
 * Gates app start on privacy-policy consent, logs the user in, and then opens the splash screen. A
 * stored flag picks the path. When the flag is set, login starts at once on a background thread.
 * Otherwise a policy dialog is put into a full-screen frame: its yes button starts the login, and
 * its no button exits the process. Both paths end in startMain, which initialises YyManager with
 * two values from the SDK holder, opens SplashActivity and finishes this activity.
 */
package com.jaltelix.qysdk.vivo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.caoque.cqsdk.R;
import com.valnetec.sdkyy.YyManager;
import com.jaltelix.qysdk.ad.AdHelper;
import com.jaltelix.qysdk.ad.IADSDKHolder;

/**
 * App开始类，负责隐私协议
 */
public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化SharePrefers
        final SharedPreferences sharedPreferences = getSharedPreferences("data", Context.MODE_PRIVATE);
        // The flag is written only after a successful login that follows consent. If that first
        // login fails, the dialog shows again on the next launch; a later launch whose login fails
        // clears it and shows the dialog again.
        if (sharedPreferences.getBoolean("privacyPolicy", false)) {
            //隐私协议已处理，直接启动
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Login runs on a new thread, so onCreate returns without waiting for it.
                    AdHelper.getSDKHolder().login(StartActivity.this, new IADSDKHolder.ILoginListener() {
                        @Override
                        public void onSuccess() {
                            startMain();
                        }

                        @Override
                        public void onFail(int code) {
                            // The dialog shows again, and its "yes" retries the login.
                            sharedPreferences.edit().putBoolean("privacyPolicy", false).apply();
                            // recreate runs onCreate again, which reads the cleared flag and takes
                            // the dialog path.
                            recreate();
                        }
                    });
                }
            }).start();
        } else {
            //弹出隐私协议
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            final FrameLayout mFrameLayout = new FrameLayout(this);
            mFrameLayout.setLayoutParams(params);
            addContentView(mFrameLayout, params);

            // showPrivacyPolicy must fill the frame first, because dialog_yes and dialog_no are
            // looked up inside it.
            AdHelper.showPrivacyPolicy(StartActivity.this, mFrameLayout, true, 0);
            mFrameLayout.findViewById(R.id.dialog_yes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabled during login so repeated taps cannot start parallel logins; onFail
                    // enables it again.
                    mFrameLayout.findViewById(R.id.dialog_yes).setEnabled(false);
                    Toast.makeText(StartActivity.this, "账号登陆中", Toast.LENGTH_LONG).show();

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AdHelper.getSDKHolder().login(StartActivity.this, new IADSDKHolder.ILoginListener() {
                                @Override
                                public void onSuccess() {
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putBoolean("privacyPolicy", true);
                                    editor.apply();
                                    startMain();
                                }

                                @Override
                                public void onFail(int code) {
                                    // The dialog stays up with the button usable again, so the
                                    // user can retry.
                                    mFrameLayout.findViewById(R.id.dialog_yes).setEnabled(true);
                                }
                            });
                        }
                    }).start();
                }
            });
            mFrameLayout.findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The SDK holder's exit runs before System.exit(0) ends the process.
                    AdHelper.getSDKHolder().exit(StartActivity.this);
                    System.exit(0);
                }
            });
        }

    }

    /**
     * 启动主页面
     */
    public void startMain() {
        try {
            // The init needs the ID and key from the SDK holder, so it runs only after login. An
            // exception anywhere in this block is printed and swallowed, and this activity then
            // stays open without starting the splash.
            YyManager.init(getApplication(), AdHelper.getSDKHolder().getYyID(), AdHelper.getSDKHolder().getUmengKey());

            Intent intent = new Intent(StartActivity.this, SplashActivity.class);
            startActivity(intent);
            // The fade applies to this one transition, and finish keeps the start screen out of
            // the back stack.
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
