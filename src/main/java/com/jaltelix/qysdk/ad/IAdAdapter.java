package com.jaltelix.qysdk.ad;

/**
 * The game's side: its main activity and what it hears of interstitials and reward videos.
 */
public interface IAdAdapter {
    public Class<?> getMainActivity();

    public void onInteractionLoaded();

    public void onInteractionError();

    public void onInteractionClosed();

    public void onVideoLoadedHandler();

    public void onVideoErrorHandler();

    public void onVideoCloseHandler(boolean rewarded);
}
