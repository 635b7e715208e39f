/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves and whose ad service is not
 * rebuilt here: the ad events a loader reports to its caller.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
