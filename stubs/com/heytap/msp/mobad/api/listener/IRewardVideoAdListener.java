// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
package com.heytap.msp.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdSuccess();

    void onReward(Object... args);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayClose(long time);

    void onVideoPlayError(String msg);

    void onAdClick(long time);

    void onLandingPageOpen();

    void onLandingPageClose();
}
