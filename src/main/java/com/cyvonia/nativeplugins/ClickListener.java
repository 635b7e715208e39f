/*
 * One click listener type serves both the CTA button and the close button; the action code picks
 * the static handler and decides how the untyped target is cast.
 */
package com.cyvonia.nativeplugins;

import android.view.View;

/** Click delivery shared across placements. */
public final class ClickListener implements View.OnClickListener {
    static final int CTA = 0;
    static final int CLOSE = 1;

    public final int action;
    public final Object target;

    public ClickListener(final Object target, final int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(final View view) {
        switch (action) {
            case CTA:
                // For CTA the target must be an AdViewHolder, or the cast throws
                // ClassCastException.
                CKNativeAdBase.clickCtaButton((CKNativeAdBase.AdViewHolder) target, view);
                return;
            default:
                CKNativeAdBase.runCloseClick((CKNativeAdBase) target, view);
        }
    }
}
