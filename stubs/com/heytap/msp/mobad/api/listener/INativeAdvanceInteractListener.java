// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onShow();

    void onClick();

    void onError(int code, String msg);
}
