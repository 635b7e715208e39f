/*
 * Runnable that lets a banner defer one of two steps by an int action code: ACCUMULATE adds up
 * visible time, and any other value resumes auto reload.
 */
package com.cyvonia.nativeplugins;

/**
 * Banner-specific deferred work posted by {@link CKBannerNativeAd}.
 */
public final class BannerAdTask implements Runnable {
    static final int ACCUMULATE = 0;
    static final int RESUME_RELOAD = 1;

    public final int action;
    public final CKBannerNativeAd ad;

    public BannerAdTask(final CKBannerNativeAd ad, final int action) {
        this.ad = ad;
        this.action = action;
    }

    @Override
    public void run() {
        switch (action) {
            case ACCUMULATE:
                CKBannerNativeAd.accumulateVisibleTimeOf(ad);
                return;
            // Any code other than ACCUMULATE lands here, not only RESUME_RELOAD.
            default:
                CKBannerNativeAd.resumeAutoReloadOf(ad);
        }
    }
}
