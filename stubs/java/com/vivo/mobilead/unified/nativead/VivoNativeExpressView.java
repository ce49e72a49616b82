/*
 * Stand-in for the vivo ad SDK, which no package registry serves; the real ad service is not
 * rebuilt. Only the members this library calls; see com.vivo.mobilead.manager.VivoAdManager.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * A ready template ad: a placeholder that reports a show each time it goes on screen, a click when
 * tapped and a close from its close control.
 */
public class VivoNativeExpressView extends FrameLayout {
    private final UnifiedVivoNativeExpressAdListener listener;
    private boolean destroyed = false;

    VivoNativeExpressView(Context context, String label, UnifiedVivoNativeExpressAdListener adListener) {
        super(context);
        this.listener = adListener;
        addView(VivoAdManager.placeholder(context, label, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(VivoNativeExpressView.this);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClose(VivoNativeExpressView.this);
            }
        }));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VivoAdManager.later(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdShow(VivoNativeExpressView.this);
                }
            }
        });
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void destroy() {
        destroyed = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
