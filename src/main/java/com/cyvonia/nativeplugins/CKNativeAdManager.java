/*
 * Keeps a registry of ad placements keyed by placement id and routes calls made by id to them.
 * createAdPlacement must run first: it maps an int type code to AdType and builds a banner-style
 * or fullscreen placement. Every other call looks the id up, and if the id is absent it logs an
 * error and does nothing. The map is concurrent, and onApplicationPause fans out to every
 * registered placement.
 */
package com.cyvonia.nativeplugins;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CKNativeAdManager {
    private static final String TAG = "CKNativeAd";

    /**
     * Passed to each placement this manager creates and fixed for the manager's lifetime.
     */
    private final boolean isDebug;
    private final Map<String, CKNativeAdBase> adPlacements = new ConcurrentHashMap<>();

    public CKNativeAdManager(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * Unknown codes, including 1 and negatives, map to Interstitial; for example, 4 gives
     * BannerCollapse and 7 gives Interstitial.
     */
    private AdType getAdTypeFromInt(int adType) {
        AdType adTypeEnum = AdType.Interstitial;
        if (adType == 0) {
            adTypeEnum = AdType.Banner;
        } else if (adType == 2) {
            adTypeEnum = AdType.OpenAd;
        } else if (adType == 3) {
            adTypeEnum = AdType.MRec;
        } else if (adType == 4) {
            adTypeEnum = AdType.BannerCollapse;
        }
        return adTypeEnum;
    }

    /**
     * Returns null rather than throwing, so callers must null-check; methodName only labels the
     * log line.
     */
    private CKNativeAdBase getPlacement(String placementId, String methodName) {
        CKNativeAdBase placement = adPlacements.get(placementId);
        if (placement == null) {
            Log.e(TAG, "[SDK]: CKNativeAd: " + methodName + " failed, placement not found (call createAdPlacement first?): " + placementId);
        }
        return placement;
    }

    public void createAdPlacement(String placementId, int adType, int destroyDelaySeconds) {
        // Positive delays below 5 are raised to 5, so 3 becomes 5; zero, negatives and values of 5
        // or more pass through unchanged.
        if (destroyDelaySeconds > 0 && destroyDelaySeconds < 5) {
            destroyDelaySeconds = 5;
        }
        if (!adPlacements.containsKey(placementId)) {
            AdType adTypeEnum = getAdTypeFromInt(adType);
            CKNativeAdBase exitAd;
            // Only Banner and MRec get the banner class; BannerCollapse, OpenAd and Interstitial
            // get the fullscreen one.
            if (adTypeEnum == AdType.Banner || adTypeEnum == AdType.MRec) {
                exitAd = new CKBannerNativeAd(placementId, isDebug, destroyDelaySeconds, adTypeEnum);
            } else {
                exitAd = new CKFullscreenNativeAd(placementId, isDebug, destroyDelaySeconds, adTypeEnum);
            }
            // putIfAbsent keeps the first placement if another thread registered this id after the
            // containsKey check, and the instance built here is then dropped.
            adPlacements.putIfAbsent(placementId, exitAd);
        } else {
            Log.w(TAG, "[SDK]: CKNativeAd: createAdPlacement ignored, placement already exists: " + placementId);
        }
    }

    public void hideAd(String placementId) {
        CKNativeAdBase placement = getPlacement(placementId, "hideAd");
        if (placement != null) {
            placement.hideAd();
        }
    }

    /**
     * Full form of loadAd; the two overloads below fill in resendOtherAds as false or adUnitId2 as
     * an empty string and end up here.
     */
    public void loadAd(String placementId, String adUnitId, String adUnitId2,
            int mediaAspectRatio, int imageScaleType, boolean isMute,
            boolean isSupportMedia, boolean resendOtherAds) {
        CKNativeAdBase placement = getPlacement(placementId, "loadAd");
        if (placement != null) {
            placement.loadAd(adUnitId, adUnitId2, mediaAspectRatio, imageScaleType,
                    isMute, isSupportMedia, resendOtherAds);
        }
    }

    /**
     * resendOtherAds defaults to false.
     */
    public void loadAd(String placementId, String adUnitId, int mediaAspectRatio,
            int imageScaleType, boolean isMute, boolean isSupportMedia) {
        loadAd(placementId, adUnitId, mediaAspectRatio, imageScaleType,
                isMute, isSupportMedia, false);
    }

    /**
     * Passes an empty second ad unit id.
     */
    public void loadAd(String placementId, String adUnitId,
            int mediaAspectRatio, int imageScaleType, boolean isMute,
            boolean isSupportMedia, boolean resendOtherAds) {
        loadAd(placementId, adUnitId, "", mediaAspectRatio, imageScaleType,
                isMute, isSupportMedia, resendOtherAds);
    }

    public void showAd(String placementId, int alignmentH, int alignmentV,
            int positionX, int positionY,
            String configJson,
            boolean useSafeArea, boolean isCrossPromotion,
            boolean isAutoReload, int rotateSeconds) {
        CKNativeAdBase placement = getPlacement(placementId, "showAd");
        if (placement != null) {
            placement.showAd(alignmentH, alignmentV, positionX, positionY,
                    configJson,
                    useSafeArea, isCrossPromotion, isAutoReload, rotateSeconds);
        }
    }

    public void destroyAd(String placementId) {
        CKNativeAdBase placement = getPlacement(placementId, "destroyAd");
        if (placement != null) {
            placement.destroyAd();
        }
    }

    /**
     * Returns false both for an unknown id, after logging, and for a placement with no ad loaded.
     */
    public boolean isAdLoaded(String placementId) {
        CKNativeAdBase placement = getPlacement(placementId, "isAdLoaded");
        return placement != null && placement.isAdLoaded();
    }

    public void onApplicationPause(boolean isPaused) {
        // ConcurrentHashMap iteration does not fail if placements are added during the loop.
        for (CKNativeAdBase adPlacement : adPlacements.values()) {
            if (adPlacement == null) {
                continue;
            }
            adPlacement.onApplicationPause(isPaused);
        }
    }
}
