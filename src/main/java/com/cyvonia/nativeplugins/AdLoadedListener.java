/*
 * Carries the placement, shared ad array, slot callback, index and key of one load request, and
 * hands each native ad the SDK reports as loaded to CKNativeAdBase.runSendRequestCallback together
 * with that captured context.
 */
package com.cyvonia.nativeplugins;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Forwards a loaded native ad back to its placement.
 */
public final class AdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final CKNativeAdBase placement;
    public final NativeAd[] ads;
    public final CKNativeAdBase.AdSlot callback;
    public final int index;
    public final String key;

    public AdLoadedListener(final CKNativeAdBase placement, final int index, final CKNativeAdBase.AdSlot callback, final NativeAd[] ads, final String key) {
        this.placement = placement;
        this.ads = ads;
        this.callback = callback;
        this.index = index;
        this.key = key;
    }

    @Override
    public void onNativeAdLoaded(final NativeAd nativeAd) {
        // All handling lives in the static method, so one listener class serves every placement.
        CKNativeAdBase.runSendRequestCallback(placement, ads, callback, index, key, nativeAd);
    }
}
