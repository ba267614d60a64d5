// Stand-in for the ad network SDK (not served, not rebuilt): a plain stand-in ad network.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
