// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
package com.heytap.msp.mobad.api.listener;

import com.heytap.msp.mobad.api.params.INativeAdvanceData;

import java.util.List;

public interface INativeAdvanceLoadListener {
    void onAdSuccess(List<INativeAdvanceData> adList);

    void onAdFailed(int code, String msg);
}
