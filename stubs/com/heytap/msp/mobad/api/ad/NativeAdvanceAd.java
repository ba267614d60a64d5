// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
// Each load answers with the public static fill: a list of native ads, by default one placeholder ad.
package com.heytap.msp.mobad.api.ad;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.NativeAdvanceData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeAdvanceAd {
    public static List<INativeAdvanceData> fill = Collections.<INativeAdvanceData>singletonList(
            new NativeAdvanceData(true, null, null, "示例广告", "这是一条占位原生广告", "查看"));

    private final INativeAdvanceLoadListener listener;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (fill.isEmpty()) {
            listener.onAdFailed(1, "no fill");
        } else {
            listener.onAdSuccess(new ArrayList<>(fill));
        }
    }
}
