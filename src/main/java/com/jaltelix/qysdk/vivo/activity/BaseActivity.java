package com.jaltelix.qysdk.vivo.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Sets the layout (when getLayoutRes is not 0), then the ad parameters, then the views.
 */
public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayoutRes() != 0) {
            setContentView(getLayoutRes());
        }
        initAdParams();
        initView();
    }

    protected abstract int getLayoutRes();

    protected abstract void initAdParams();

    protected abstract void initView();
}
