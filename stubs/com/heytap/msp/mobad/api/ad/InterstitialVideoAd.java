// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
// A video is there while the public static fill says so.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;

import com.heytap.msp.mobad.api.listener.IInterstitialVideoAdListener;

public class InterstitialVideoAd {
    public static boolean fill = true;

    private final IInterstitialVideoAdListener listener;

    public InterstitialVideoAd(Activity activity, String posId, IInterstitialVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (fill) {
            listener.onAdReady();
        } else {
            listener.onAdFailed(1, "no fill");
        }
    }

    public void showAd() {
        listener.onAdShow();
        listener.onVideoPlayComplete();
        listener.onAdClose();
    }
}
