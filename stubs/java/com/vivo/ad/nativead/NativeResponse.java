/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. Only the members this library calls; see com.vivo.mobilead.manager.VivoAdManager.
 */
package com.vivo.ad.nativead;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

/**
 * One native ad's material. Its images are the platform's own drawables, which the image loader
 * shows without a network. registerView wires taps to onClick and reports a show when the
 * container goes on screen.
 */
public class NativeResponse {
    private final String positionId;
    private final NativeAdListener listener;

    public NativeResponse(String positionId, NativeAdListener listener) {
        this.positionId = positionId;
        this.listener = listener;
    }

    public String getTitle() {
        return "Native " + positionId;
    }

    public String getDesc() {
        return "A placeholder native ad for position " + positionId;
    }

    public List<String> getImgUrl() {
        return Collections.singletonList("drawable://" + android.R.drawable.ic_menu_gallery);
    }

    public String getIconUrl() {
        return "drawable://" + android.R.drawable.sym_def_app_icon;
    }

    /** 0: the app is not installed. */
    public int getAPPStatus() {
        return 0;
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(NativeResponse.this);
            }
        };
        container.setOnClickListener(click);
        if (clickView != null) {
            clickView.setOnClickListener(click);
        }
        final Runnable shown = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(NativeResponse.this);
            }
        };
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                VivoAdManager.later(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        if (container.isAttachedToWindow()) {
            VivoAdManager.later(shown);
        }
    }
}
