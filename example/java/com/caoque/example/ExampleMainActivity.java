package com.caoque.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jaltelix.qysdk.ad.AdHelper;

/**
 * The game's main screen: a banner and an interstitial for the view "main".
 */
public class ExampleMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        setContentView(frame);
        AdHelper.banner.init(this, frame);
        AdHelper.interaction.init(this, frame);
        AdHelper.banner.show("main");
        AdHelper.interaction.show("main");
    }
}
