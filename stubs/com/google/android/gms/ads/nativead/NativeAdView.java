/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves and whose ad service is not
 * rebuilt here: the view a native ad is bound to. A tap on its call-to-action view is
 * the ad's click; once the view has been on screen for a second, the ad counts as seen.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private static final long IMPRESSION_DELAY_MILLIS = 1000L;

    private View callToActionView;
    private NativeAd nativeAd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable impressionCheck = () -> {
        if (nativeAd != null && isShown()) nativeAd.recordImpression();
    };

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Apart from the call-to-action setter, these setters keep nothing here, so only a tap on the
     * call-to-action view counts as a click, while the SDK registers every asset view it is given.
     */
    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setStarRatingView(View view) {
    }

    public void setAdvertiserView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    public void setImageView(View view) {
    }

    public void setCallToActionView(View view) {
        this.callToActionView = view;
    }

    public void setNativeAd(NativeAd ad) {
        this.nativeAd = ad;
        if (callToActionView != null) {
            callToActionView.setOnClickListener(view -> ad.recordClick());
        }
        checkImpressionLater();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkImpressionLater();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) checkImpressionLater();
    }

    private void checkImpressionLater() {
        // Views call onVisibilityChanged while they are still being built.
        if (handler == null) return;
        handler.removeCallbacks(impressionCheck);
        handler.postDelayed(impressionCheck, IMPRESSION_DELAY_MILLIS);
    }
}
