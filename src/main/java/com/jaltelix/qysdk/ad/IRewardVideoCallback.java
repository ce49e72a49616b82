package com.jaltelix.qysdk.ad;

/**
 * What one showAdWithCallback playback tells the game.
 */
public interface IRewardVideoCallback {
    public void onVideoPlayStart();

    public void onVideoPlayError(String msg);

    public void onAdClick(int code);

    public void onVideoPlayClose(int code);

    public void onLandingPageClose();
}
