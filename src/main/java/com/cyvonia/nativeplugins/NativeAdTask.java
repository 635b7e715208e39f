/*
 * Runnable that lets a placement post deferred work by an int action code. run dispatches to one
 * of four static handlers on CKNativeAdBase, passing the placement, so one task class serves
 * countdown display, hiding, destruction and the close-unlock check.
 */
package com.cyvonia.nativeplugins;

/**
 * Deferred work scheduled for a {@link CKNativeAdBase} placement.
 */
public final class NativeAdTask implements Runnable {
    static final int SHOW_COUNTDOWN = 0;
    static final int HIDE = 1;
    static final int DESTROY = 2;
    static final int CLOSE_UNLOCK_CHECK = 3;

    public final int action;
    public final CKNativeAdBase placement;

    public NativeAdTask(final CKNativeAdBase placement, final int action) {
        this.action = action;
        this.placement = placement;
    }

    @Override
    public void run() {
        switch (action) {
            case SHOW_COUNTDOWN:
                CKNativeAdBase.runShowCountdownView(placement);
                return;
            case HIDE:
                CKNativeAdBase.runHideAd(placement);
                return;
            case DESTROY:
                CKNativeAdBase.runDestroyAd(placement);
                return;
            // Every code other than 0 to 2 lands here, including CLOSE_UNLOCK_CHECK.
            default:
                CKNativeAdBase.runCloseUnlockCheck(placement);
        }
    }
}
