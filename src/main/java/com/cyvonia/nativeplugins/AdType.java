/*
 * Formats that a native ad placement can be configured as.
 */
package com.cyvonia.nativeplugins;

public enum AdType {
    Banner,
    Interstitial,
    OpenAd,
    MRec,
    BannerCollapse
}
