// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
// A video is there while the public static fill says so.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.heytap.msp.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    public static boolean fill = true;

    private final IRewardVideoAdListener listener;
    private boolean ready;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        ready = fill;
        if (ready) {
            listener.onAdSuccess();
        } else {
            listener.onAdFailed(1, "no fill");
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        listener.onVideoPlayStart();
        listener.onVideoPlayComplete();
        listener.onVideoPlayClose(0);
    }
}
