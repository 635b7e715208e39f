/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves and whose ad service is not
 * rebuilt here: an ad's media, here a still image.
 */
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public class MediaContent {
    private final Drawable mainImage;

    public MediaContent(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
