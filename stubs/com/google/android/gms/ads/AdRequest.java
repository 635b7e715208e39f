/*
 * Stand-in for the Google Mobile Ads SDK, which no registry serves and whose ad service is not
 * rebuilt here: an ad request; it carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Unlike the SDK's builder, this one takes no keywords, extras or other settings.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
