/*
 * Keeps a single-slot native banner or MRec ad loaded, shown and refreshed. Every load goes
 * through tryLoad, which refuses while a failure backoff is armed. A successful load swaps the ad
 * into the slot, clears the backoff and renders the ad if the banner is showing; a failure extends
 * the backoff. Visible time is tracked across show, hide and pause, so a re-show reloads an ad
 * rendered five minutes ago or visible longer than the refresh period. While shown, a main-thread
 * Handler repeats tryLoad, and a click marks a reload for the next show or resume.
 */
package com.cyvonia.nativeplugins;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

public class CKBannerNativeAd extends CKNativeAdBase {
    private static final long BACKOFF_STEP_MILLIS = 15_000L;
    private static final long DEFAULT_BACKOFF_BASE_MILLIS = 30_000L;
    private static final long MAX_BACKOFF_MILLIS = 60_000L;
    /**
     * Максимальное время жизни одного показа баннера:
     * при повторном показе после этого срока объявление перезагружается.
     */
    private static final long MAX_DISPLAY_LIFETIME_MILLIS = 5 * 60 * 1000L;

    /**
     * On-screen time of the current rendered ad from closed intervals only; the open interval
     * starts at visibleSinceMillis, where 0 means nothing is being counted.
     */
    private long accumulatedVisibleMillis = 0L;

    private int consecutiveFails = 0;

    private long visibleSinceMillis = 0L;

    private final Handler reloadHandler;
    /**
     * Zero or negative disables both auto reload and the visible-time refresh check in onShow.
     */
    private final long timeRefreshMillis;
    private final Runnable autoReloadRunnable;
    /**
     * elapsedRealtime deadline before which tryLoad refuses to load; 0 means no backoff.
     */
    private long backoffUntilMillis = 0;
    private boolean mrecCollapse; // сохраняем флаг для MRecCollapse
    /**
     * Set by a click and cleared by onLoadStart; checked on the next show or resume.
     */
    private boolean reloadAfterClickPending = false;

    public CKBannerNativeAd(String adUnitId, boolean debug, int timeRefreshSeconds, AdType adType) {
        super(adUnitId, debug, adType, 1);
        // Multiplies as long, so a large seconds value cannot overflow int.
        this.timeRefreshMillis = timeRefreshSeconds * 1000L;
        this.reloadHandler = new Handler(Looper.getMainLooper());
        this.autoReloadRunnable = new Runnable() {
            @Override
            public void run() {
                if (debug)
                    LogDebug("Auto reloading ad: " + adUnitId);
                tryLoad(false);
                // The runnable reposts itself even when tryLoad was skipped, with the delay
                // recomputed so that a live backoff pushes the next attempt past its end; it
                // repeats until stopAutoReload removes it.
                reloadHandler.postDelayed(this, nextAutoReloadDelay());
            }
        };
    }

    @Override
    public boolean hasShowableAd() {
        return adNative != null;
    }

    @Override
    public void onAdClickedInternal() {
        reloadAfterClickPending = true;
    }

    @Override
    public void onAdLoaded(AdSlot slot, NativeAd nativeAd) {
        // replaceAd hands back the previous ad, which is destroyed only after the new ad has been
        // bound.
        NativeAd pendingDestroy = slot.replaceAd(nativeAd, SystemClock.elapsedRealtime());
        adNative = nativeAd;
        resetBackoff();
        // Zero marks the new ad as not yet rendered; onShow treats this as a first show, and
        // onLoadAdRequested as a reusable ad.
        adRenderedAtMillis = 0L;
        boolean unityInitiated = !slot.answersUnity;
        try {
            if (isShowing) {
                populateNativeAdView(adNative);
                markRenderedBanner();
            }
            notifyLoaded(adNative, slot.slotIndex, unityInitiated, false, 0);
        } catch (Exception ex) {
            slot.release();
            adNative = null;
            LogError("Native ad population failed. message=" + ex.getMessage(), ex);
            notifyLoadFailed("Ad population failed: " + ex.getMessage(), -1, 0L, unityInitiated, slot.requestAdUnitId);
        }
        if (pendingDestroy != null) {
            if (isDebug)
                LogDebug("Destroying previous native ad after binding new one. placement=" + adName);
            pendingDestroy.destroy();
        }
    }

    @Override
    public void onApplicationPauseInternal(boolean paused) {
        Activity activity = getActivity();
        // On pause, the timer stops and the open visible interval is closed on the UI thread; on
        // resume, visible timing, any pending click reload and the timer restart there.
        if (paused) {
            stopAutoReload();
            if (activity != null)
                activity.runOnUiThread(new BannerAdTask(this, BannerAdTask.ACCUMULATE));
        } else if (activity != null) {
            activity.runOnUiThread(new BannerAdTask(this, BannerAdTask.RESUME_RELOAD));
        }
    }

    @Override
    public void onDestroy() {
        visibleSinceMillis = 0L;
        accumulatedVisibleMillis = 0L;
        reloadAfterClickPending = false;
        resetBackoff();
        stopAutoReload();
    }

    @Override
    public void onHide() {
        // Closing the interval first keeps time spent hidden out of accumulatedVisibleMillis.
        accumulateVisibleTime();
        stopAutoReload();
    }

    @Override
    public void onLoadAdRequested(boolean fromUnityAlias) {
        AdSlot preloadSlot = slot();
        // Reuses the slot's ad instead of reloading when it has finished loading, has never been
        // rendered and is not past preload expiry; it is reported as loaded again with the reuse
        // flag set.
        boolean reuseFresh = !preloadSlot.loading
                && preloadSlot.ad != null
                && adRenderedAtMillis == 0L
                && !isPreloadExpired(preloadSlot.adLoadedAtMillis);
        if (reuseFresh) {
            if (isDebug)
                LogDebug("loadAd skipped: reusing fresh unused ad. placement=" + adName);
            notifyLoaded(preloadSlot.ad, preloadSlot.slotIndex, false, true, 0);
            return;
        }
        tryLoad(fromUnityAlias);
    }

    @Override
    public void onLoadFailedInternal(AdSlot slot, String errorMessage, int errorCode, long latencyMillis) {
        // The backoff is armed before listeners are notified, so a load requested from within the
        // failure callback is already refused.
        bumpBackoff();
        notifyLoadFailed(errorMessage, errorCode, latencyMillis, !slot.answersUnity, slot.requestAdUnitId);
    }

    @Override
    public void onLoadStart(AdSlot slot) {
        reloadAfterClickPending = false;
    }

    @Override
    public void onShow(Activity activity, int marginLeft, int marginTop, int marginRight,
            int marginBottom, List<ShowConfig> showConfigs, boolean bannerBottomSafeArea,
            boolean useMRecCollapseLayout, boolean instantShow, int customDelay) {
        // Only MRec placements record the collapse choice, which getAdLayout reads on the next
        // line.
        if (adType == AdType.MRec)
            this.mrecCollapse = useMRecCollapseLayout;
        ensureInflatedLayout(activity, getAdLayout(activity));
        bindIfNeeded(adNative);
        // Read before markRenderedBanner changes adRenderedAtMillis.
        boolean firstShow = (adRenderedAtMillis == 0L);
        attachToDecor(activity, marginLeft, marginTop, marginRight, marginBottom);
        if (instantShow) {
            enableCloseImmediately(1.0F);
        } else {
            ShowConfig cfg = resolveShowConfig(showConfigs);
            setupCountdown(cfg, 0.3F, 1.0F, false);
        }
        bringViewToFront();
        if (firstShow) {
            markRenderedBanner();
            if (isDebug)
                LogDebug("Ad shown (first). placement=" + adName);
            notifyOpened();
        } else {
            // A pending click reload takes priority over the lifetime and refresh checks.
            if (reloadAfterClickPending) {
                reloadAfterClickIfPending();
            } else {
                long lifetimeMillis = SystemClock.elapsedRealtime() - adRenderedAtMillis;
                // Both limits count from the last render. For example, with a 30 s refresh, an ad
                // visible for 35 s in total reloads even if it was rendered only 2 minutes ago,
                // and an ad rendered 5 minutes ago reloads whatever its visible time.
                boolean expiredByLifetime = lifetimeMillis >= MAX_DISPLAY_LIFETIME_MILLIS;
                boolean expiredByRefresh = (timeRefreshMillis > 0L
                        && accumulatedVisibleMillis >= timeRefreshMillis);
                if (expiredByLifetime || expiredByRefresh) {
                    if (isDebug)
                        LogDebug("Reloading ad on re-show. placement=" + adName
                                + ", lifetimeMillis=" + lifetimeMillis
                                + ", visibleMillis=" + accumulatedVisibleMillis
                                + ", timeRefreshMillis=" + timeRefreshMillis
                                + ", maxLifetimeMillis=" + MAX_DISPLAY_LIFETIME_MILLIS
                                + ", expiredByLifetime=" + expiredByLifetime
                                + ", expiredByRefresh=" + expiredByRefresh);
                    tryLoad(false);
                }
            }
            // Opens a new visible interval; accumulatedVisibleMillis carries over until
            // markRenderedBanner runs for a newly rendered ad.
            visibleSinceMillis = SystemClock.elapsedRealtime();
            if (isDebug)
                LogDebug("Ad re-shown. placement=" + adName);
        }
        // Runs on every show and replaces any pending run, so repeated shows do not stack timers.
        startAutoReload();
    }

    static void accumulateVisibleTimeOf(CKBannerNativeAd ad) {
        ad.accumulateVisibleTime();
    }

    static void resumeAutoReloadOf(CKBannerNativeAd ad) {
        ad.resumeAfterPause();
    }

    private void accumulateVisibleTime() {
        // This guard stops a second call from counting the same interval twice.
        if (visibleSinceMillis > 0L) {
            accumulatedVisibleMillis += SystemClock.elapsedRealtime() - visibleSinceMillis;
            visibleSinceMillis = 0L;
        }
    }

    private void bumpBackoff() {
        int failsBefore = consecutiveFails++;
        long base = (timeRefreshMillis > 0L) ? timeRefreshMillis : DEFAULT_BACKOFF_BASE_MILLIS;
        // With a 30 s refresh, the first failure (failsBefore 0) backs off 30 s, the second 45 s,
        // and every later one 60 s; with refresh disabled the base is also 30 s. A 90 s refresh is
        // capped to 60 s immediately.
        long backoff = Math.min(base + (failsBefore * BACKOFF_STEP_MILLIS), MAX_BACKOFF_MILLIS);
        backoffUntilMillis = SystemClock.elapsedRealtime() + backoff;
        if (isDebug)
            LogDebug("Backoff armed. consecutiveFails=" + consecutiveFails + ", backoffMillis=" + backoff
                    + ", placement=" + adName);
    }

    private int getAdLayout(Activity activity) {
        // The layout depends on the format, the MRec collapse flag, the isFacebookAd result for
        // the current ad and, for banners, the orientation.
        boolean isFacebookAd = isFacebookAd(adNative);
        if (adType == AdType.MRec) {
            if (mrecCollapse)
                return isFacebookAd ? R.layout.native_mrec_collapse_11 : R.layout.native_mrec_collapse_01;
            return isFacebookAd ? R.layout.native_mrec_11 : R.layout.native_mrec_01;
        }
        if (isFacebookAd)
            return isLandscape(activity) ? R.layout.native_banner_land_11 : R.layout.native_banner_11;
        return isLandscape(activity) ? R.layout.native_banner_land_01 : R.layout.native_banner_01;
    }

    private void resumeAfterPause() {
        // Counting restarts only when the ad is showing and no interval is already open, so a
        // resume without a prior pause keeps the original start.
        if (isShowing && visibleSinceMillis == 0L)
            visibleSinceMillis = SystemClock.elapsedRealtime();
        reloadAfterClickIfPending();
        // A hide that ran before this resume already stopped the timer; it restarts on the next show.
        if (isShowing) startAutoReload();
    }

    private void markRenderedBanner() {
        markRendered();
        // The visible interval starts at adRenderedAtMillis, read after markRendered, and earlier
        // visible time is discarded, giving the new render a fresh refresh budget.
        visibleSinceMillis = adRenderedAtMillis;
        accumulatedVisibleMillis = 0L;
    }

    private long nextAutoReloadDelay() {
        // Takes the longer of the refresh period and the remaining backoff; for example, a 30 s
        // refresh with 45 s of backoff left waits 45 s.
        long maxDelay = Math.max(timeRefreshMillis, remainingBackoffMillis());
        return maxDelay;
    }

    private void reloadAfterClickIfPending() {
        if (reloadAfterClickPending) {
            // When isFacebookAd is false, tryLoad runs and the flag stays set for onLoadStart to
            // clear, so a load blocked by backoff is retried on the next show or resume; otherwise
            // the flag is cleared with no reload.
            if (!isFacebookAd(adNative)) {
                if (isDebug)
                    LogDebug("Reloading ad after click. placement=" + adName);
                tryLoad(false);
                return;
            }
            reloadAfterClickPending = false;
            if (isDebug)
                LogDebug("Skip reload-after-click: Facebook ad → keep until normal refresh (preserve click tracking). placement="
                        + adName);
        }
    }

    private long remainingBackoffMillis() {
        // Clamped at zero, so an expired or unset deadline reads as no backoff.
        return Math.max(0L, backoffUntilMillis - SystemClock.elapsedRealtime());
    }

    private void resetBackoff() {
        if (isDebug && consecutiveFails > 0)
            LogDebug("Backoff reset after success. consecutiveFails=" + consecutiveFails + ", placement="
                    + adName);
        consecutiveFails = 0;
        backoffUntilMillis = 0L;
    }

    private AdSlot slot() {
        return slots[0];
    }

    private void startAutoReload() {
        // No timer is scheduled when refresh is disabled.
        if (timeRefreshMillis > 0L) {
            long delay = nextAutoReloadDelay();
            // Removing any pending run first keeps at most one queued.
            reloadHandler.removeCallbacks(autoReloadRunnable);
            reloadHandler.postDelayed(autoReloadRunnable, delay);
            if (isDebug)
                LogDebug("Auto reload scheduled. delayMillis=" + delay + ", placement=" + adName);
        }
    }

    private void stopAutoReload() {
        reloadHandler.removeCallbacks(autoReloadRunnable);
        if (isDebug)
            LogDebug("Auto reload stopped. placement=" + adName);
    }

    private boolean tryLoad(boolean unityInitiated) {
        long backoff = remainingBackoffMillis();
        // When unityInitiated is set, a blocked load is reported as a failure with code -3 and the
        // remaining wait; internal reloads are skipped silently.
        if (backoff > 0L) {
            if (isDebug)
                LogDebug("Load skipped: backoff " + backoff + "ms left, consecutiveFails="
                        + consecutiveFails + ", fromUnity=" + unityInitiated + ", placement=" + adName);
            if (unityInitiated)
                notifyLoadFailed("Load backoff, retry after " + backoff + "ms", -3, 0L, false, adUnitId);
            return false;
        }
        return startLoad(slot(), unityInitiated);
    }
}
