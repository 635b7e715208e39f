/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves and whose ad service is not
 * rebuilt here: loads native ads. A load answers later on the main looper: a blank ad unit id
 * fails, any other id is filled with an ad from the ad source that adSource names (AdMob's when
 * null).
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    /** The ad source (id, name, adapter class) that fills the next loads; null gives AdMob's. */
    public static String[] adSource;
    /** How long a load takes before it answers. */
    public static long latencyMillis = 100L;

    private static final String[] ADMOB = {
            "5450213213286189855", "AdMob Network", "com.google.ads.mediation.admob.AdMobAdapter"};
    private static int responses;

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeAdListener = builder.nativeAdListener;
        this.adListener = builder.adListener;
    }

    /**
     * Nothing is sent over the network and the request is ignored, unlike the SDK, whose loads
     * send the request to its ad servers.
     */
    public void loadAd(AdRequest request) {
        String[] source = adSource != null ? adSource : ADMOB;
        long latency = latencyMillis;
        new Handler(Looper.getMainLooper()).postDelayed(() -> answer(source, latency), latency);
    }

    private void answer(String[] source, long latency) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: blank ad unit id"));
            return;
        }
        ResponseInfo responseInfo = new ResponseInfo("response-" + ++responses,
                new AdapterResponseInfo(source[0], source[1], source[2], latency));
        nativeAdListener.onNativeAdLoaded(new NativeAd(adUnitId, responseInfo, adListener));
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeAdListener;
        private AdListener adListener = new AdListener() {
        };

        public Builder(android.content.Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        /**
         * The options are dropped here, unlike the SDK, which applies them to the ads this loader
         * returns.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
