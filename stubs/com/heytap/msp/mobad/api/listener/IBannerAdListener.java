// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
package com.heytap.msp.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdShow();

    void onAdClose();

    void onAdClick();
}
