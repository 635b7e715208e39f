/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves and whose ad service is not
 * rebuilt here: one loaded native ad. Its texts name the ad unit it was loaded for; it
 * reports its impression and paid event once, when the view it is bound to has been shown, and
 * its clicks, to the loader's listener.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    /** What one impression earns, in micros of USD, estimated. */
    private static final long IMPRESSION_VALUE_MICROS = 1500L;
    private static final int PRECISION_ESTIMATED = 1;

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private final AdListener adListener;
    private final Image icon = new Image(new ColorDrawable(0xFF1E88E5));
    private final Image image = new Image(new ColorDrawable(0xFFFFB300));
    private OnPaidEventListener paidEventListener;
    private boolean impressed;
    private boolean destroyed;

    public NativeAd(String adUnitId, ResponseInfo responseInfo, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.responseInfo = responseInfo;
        this.adListener = adListener;
    }

    /**
     * The texts here are built from the ad unit id, and the rating is fixed at 4.5, where the SDK
     * returns the advertiser's assets, any of which may be null.
     */
    public String getHeadline() {
        return "Ad for " + adUnitId;
    }

    public String getBody() {
        return "Served for ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Advertiser of " + adUnitId;
    }

    public Image getIcon() {
        return icon;
    }

    public List<Image> getImages() {
        return Collections.singletonList(image);
    }

    public Double getStarRating() {
        return 4.5;
    }

    public MediaContent getMediaContent() {
        return new MediaContent(image.getDrawable());
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    /**
     * This fires at most once and never after destroy(), and the paid event carries a fixed
     * estimate of 1500 micros of USD rather than the revenue the SDK reports.
     */
    void recordImpression() {
        if (impressed || destroyed) return;
        impressed = true;
        adListener.onAdImpression();
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(new AdValue(PRECISION_ESTIMATED, "USD", IMPRESSION_VALUE_MICROS));
        }
    }

    void recordClick() {
        if (!destroyed) adListener.onAdClicked();
    }

    public static class Image {
        private final Drawable drawable;

        public Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
