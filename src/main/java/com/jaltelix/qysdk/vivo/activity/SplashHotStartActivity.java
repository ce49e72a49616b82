/*
 * Reuses the splash ad flow but closes with a fade instead of opening the main activity.
 */
package com.jaltelix.qysdk.vivo.activity;

public class SplashHotStartActivity extends SplashActivity {

    @Override
    protected void goToMainActivity() {
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
}
