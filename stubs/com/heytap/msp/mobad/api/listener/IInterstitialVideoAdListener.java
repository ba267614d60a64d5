// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
package com.heytap.msp.mobad.api.listener;

public interface IInterstitialVideoAdListener {
    void onAdReady();

    void onAdShow();

    void onAdClose();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onVideoPlayComplete();
}
