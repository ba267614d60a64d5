// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
// A banner is there while the public static fill says so; its view is a plain placeholder.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    public static boolean fill = true;

    private final TextView adView;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        adView = new TextView(activity);
        adView.setText("AD " + posId);
        adView.setTextColor(Color.BLACK);
        adView.setBackgroundColor(Color.rgb(255, 200, 0));
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public View getAdView() {
        return adView;
    }

    public void loadAd() {
        if (fill) {
            listener.onAdReady();
            listener.onAdShow();
        } else {
            listener.onAdFailed(1, "no fill");
        }
    }

    public void destroyAd() {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
