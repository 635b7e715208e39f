package com.cyvonia.nativeplugins;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Full-screen native ad.
 *
 * <p>Extends {@link CKNativeAdBase} and owns: multi-slot load/fill, fullscreen show/hide,
 * two ad modes (interstitial + open ad), countdown bookkeeping, the ad-1 → ad-2
 * double show, and reloading the showing slot on click.
 *
 * <p>Definitions:
 * <ul>
 *   <li>fresh ad — loaded but not yet shown</li>
 *   <li>shown ad — being displayed</li>
 *   <li>consumed — shown AND impression fired</li>
 * </ul>
 */
public class CKFullscreenNativeAd extends CKNativeAdBase {

    public static final int SHOW_AS_INTERSTITIAL = 0;
    public static final int SHOW_AS_OPEN_AD = 1;

    /** Which ad filled the current show: ad-1 / ad-2 of a double show. */
    public static final String SHOW_KIND_FIRST = "first";
    public static final String SHOW_KIND_DOUBLE = "double";
    /** A reloaded ad shown in place after a click. */
    public static final String SHOW_KIND_CLICK = "click";

    // ============ Layout catalogs ============

    /** One layout option with its countdown ratios and show quota. */
    public static final class LayoutEntry {
        final int layoutId;
        final float ratioStart, ratioMid, ratioEnd;
        final int maxShows;

        /**
         * ratioMid defaults to ratioEnd. Example: (0.4f, 0.9f) gives start 0.4, mid 0.9, end 0.9.
         */
        public LayoutEntry(int layoutId, float ratioStart, float ratioEnd, int maxShows) {
            this(layoutId, ratioStart, ratioEnd, ratioEnd, maxShows);
        }

        public LayoutEntry(int layoutId, float ratioStart, float ratioMid, float ratioEnd, int maxShows) {
            this.layoutId = layoutId;
            this.ratioStart = ratioStart;
            this.ratioMid = ratioMid;
            this.ratioEnd = ratioEnd;
            this.maxShows = maxShows;
        }
    }

    /** A network-layout pair: matches by the loaded ad's source id / network name, else default. */
    public static final class LayoutSet {
        final String sourceId;      // e.g. "11198165126854996598"
        final String networkNames;  // e.g. "meta,facebook"
        private final List<LayoutEntry> layouts;

        private final List<LayoutEntry> pool = new ArrayList<>();
        private final Random random = new Random();
        private LayoutEntry current;
        private int remainingShows;

        public LayoutSet(String sourceId, String networkNames, List<LayoutEntry> layouts) {
            this.sourceId = sourceId;
            this.networkNames = networkNames;
            this.layouts = layouts;
        }

        /**
         * Shuffle-bag draw: the pool refills only when empty, so each layout is used once per
         * cycle before any repeats. Example: four layouts with maxShows 1 give four shows with
         * four different layouts. The layouts list must not be empty, because Random.nextInt(0)
         * throws.
         */
        private void pickNextLayout() {
            if (pool.isEmpty()) pool.addAll(layouts);
            current = pool.remove(random.nextInt(pool.size()));
            remainingShows = current.maxShows;
        }

        /** The current layout without consuming a show. */
        public LayoutEntry peekLayout() {
            if (current == null) pickNextLayout();
            return current;
        }

        /** Use the current layout for one show; draws a new one once its quota is spent. */
        public LayoutEntry takeLayout() {
            // A quota of 1000 keeps the same layout for 1000 shows before the next draw. With a
            // single layout the redraw returns that same layout.
            if (current == null || remainingShows <= 0) pickNextLayout();
            remainingShows--;
            return current;
        }

        /**
         * Use a layout different from the current one for one show — used for ad-2 so it
         * doesn't repeat ad-1's layout.
         */
        public LayoutEntry takeDifferentLayout() {
            // With one layout there is nothing to vary, so the current layout is returned without
            // using up a show.
            if (layouts.size() <= 1) return peekLayout();
            LayoutEntry previous = current;
            // This drops whatever quota the current layout had left.
            pickNextLayout();
            // A draw can only return the previous layout right after the pool refilled, since each
            // draw removes its layout from the pool. A second draw then comes from a pool without
            // it, so the result always differs.
            if (current == previous) pickNextLayout();
            remainingShows--;
            return current;
        }

        public void reset() {
            pool.clear();
            current = null;
            remainingShows = 0;
        }
    }

    // ============ Layout sets ============

    private static List<LayoutSet> buildLayoutSets(int adType, boolean land) {
        // In every catalog the matched set must come before the default set (empty sourceId and
        // networkNames). resolveLayoutSet returns the first match, and the default always matches.
        List<LayoutSet> sets = new ArrayList<>();
        if (adType == SHOW_AS_OPEN_AD) {
            if (land) {
                sets.add(new LayoutSet(FB_AD_SOURCE_ID, FB_AD_SOURCE_NAME, Arrays.asList(
                        new LayoutEntry(R.layout.native_ad_open_land_11, 0.4f, 1.0f, 1000))));
                sets.add(new LayoutSet("", "", Arrays.asList(
                        new LayoutEntry(R.layout.native_ad_open_land_01, 0.3f, 1.0f, 1000))));
            } else {
                sets.add(new LayoutSet(FB_AD_SOURCE_ID, FB_AD_SOURCE_NAME, Arrays.asList(
                        new LayoutEntry(R.layout.native_ad_open_11, 0.4f, 1.0f, 1000))));
                sets.add(new LayoutSet("", "", Arrays.asList(
                        new LayoutEntry(R.layout.native_ad_open_01, 0.3f, 1.0f, 1000))));
            }
            return sets;
        }
        if (land) {
            sets.add(new LayoutSet(FB_AD_SOURCE_ID, FB_AD_SOURCE_NAME, Arrays.asList(
                    new LayoutEntry(R.layout.native_fullscreen_land_11, 0f, 0.5f, 1.0f, 1),
                    new LayoutEntry(R.layout.native_fullscreen_land_12, 0.4f, 0.9f, 1),
                    new LayoutEntry(R.layout.native_fullscreen_land_13, 0f, 0.5f, 1.0f, 1),
                    new LayoutEntry(R.layout.native_fullscreen_land_14, 0f, 0.5f, 1.0f, 1))));
            sets.add(new LayoutSet("", "", Arrays.asList(
                    new LayoutEntry(R.layout.native_fullscreen_land_01, 0f, 0.5f, 1.0f, 1),
                    new LayoutEntry(R.layout.native_fullscreen_land_02, 0.4f, 1.0f, 1),
                    new LayoutEntry(R.layout.native_fullscreen_land_03, 0f, 0.5f, 1.0f, 1),
                    new LayoutEntry(R.layout.native_fullscreen_land_04, 0f, 0.5f, 1.0f, 1))));
            return sets;
        }
        sets.add(new LayoutSet(FB_AD_SOURCE_ID, FB_AD_SOURCE_NAME, Arrays.asList(
                new LayoutEntry(R.layout.native_fullscreen_11, 0f, 0.5f, 1.0f, 1),
                new LayoutEntry(R.layout.native_fullscreen_12, 0.4f, 0.9f, 1),
                new LayoutEntry(R.layout.native_fullscreen_13, 0f, 0.5f, 1.0f, 1),
                new LayoutEntry(R.layout.native_fullscreen_14, 0f, 0.5f, 1.0f, 1))));
        sets.add(new LayoutSet("", "", Arrays.asList(
                new LayoutEntry(R.layout.native_fullscreen_01, 0f, 0.5f, 1.0f, 1),
                new LayoutEntry(R.layout.native_fullscreen_02, 0.4f, 1.0f, 1),
                new LayoutEntry(R.layout.native_fullscreen_03, 0f, 0.5f, 1.0f, 1),
                new LayoutEntry(R.layout.native_fullscreen_04, 0f, 0.5f, 1.0f, 1))));
        return sets;
    }

    private static List<LayoutSet> buildCollapseLayoutSets() {
        List<LayoutSet> sets = new ArrayList<>();
        sets.add(new LayoutSet(FB_AD_SOURCE_ID, FB_AD_SOURCE_NAME, Arrays.asList(
                new LayoutEntry(R.layout.native_banner_collapse_11, 0.5f, 1.0f, 1))));
        sets.add(new LayoutSet("", "", Arrays.asList(
                new LayoutEntry(R.layout.native_banner_collapse_01, 0.5f, 1.0f, 1))));
        return sets;
    }

    private final List<LayoutSet> interLayoutSets;
    private final List<LayoutSet> interLandLayoutSets;
    private final List<LayoutSet> openLayoutSets;
    private final List<LayoutSet> openLandLayoutSets;
    private final List<LayoutSet> collapseLayoutSets;

    // ============ Multi-slot state ============

    /** Slot currently shown on screen, or -1. */
    private int showingSlot = -1;
    /** Index of the ad filling the current show, starting at 1; grows with each swap. */
    private int showingAdIndex = 1;
    private String showingKind = SHOW_KIND_FIRST;
    /** showAs (0 = interstitial, 1 = open) of the current show — picks the layout set for later swaps. */
    private int lastShowAs = SHOW_AS_INTERSTITIAL;

    // Show parameters cached for later swaps within the same show.
    private int lastX;
    private int lastY;
    private int lastWidth;
    private int lastHeight;
    private List<ShowConfig> lastShowConfigs;
    private boolean lastShowDouble;
    private boolean doubleUsed;
    /** True while Unity waits for an answer to its load request. */
    private boolean unityLoadPending;

    private final Handler clickHandler = new Handler(Looper.getMainLooper());
    private static final long CLICK_RELOAD_DELAY_MILLIS = 250L;
    private Runnable clickReloadRunnable;

    public CKFullscreenNativeAd(String adName, boolean isDebug, int adType, AdType resolvedAdType) {
        super(adName, isDebug, resolvedAdType, 2);
        // Each instance builds its own catalogs, so layout rotation state is kept per instance.
        this.interLayoutSets = buildLayoutSets(SHOW_AS_INTERSTITIAL, false);
        this.interLandLayoutSets = buildLayoutSets(SHOW_AS_INTERSTITIAL, true);
        this.openLayoutSets = buildLayoutSets(SHOW_AS_OPEN_AD, false);
        this.openLandLayoutSets = buildLayoutSets(SHOW_AS_OPEN_AD, true);
        this.collapseLayoutSets = buildCollapseLayoutSets();
    }

    private boolean isCollapse() {
        return adType == AdType.BannerCollapse;
    }

    private static long now() {
        // elapsedRealtime is monotonic and ignores wall-clock changes, so load-age and expiry
        // checks stay consistent.
        return SystemClock.elapsedRealtime();
    }

    /** True if any slot other than {@code except} is currently fetching. */
    private boolean anyOtherSlotLoading(AdSlot except) {
        for (AdSlot slot : slots) {
            if (slot != except && slot.loading) return true;
        }
        return false;
    }

    /** {@code replaceShowingAd}: ad-1 was reloaded after a click — swap it in while it's on screen. */
    private void replaceShowingAd(AdSlot slot, NativeAd newAd) {
        // The slot already holds the reloaded ad, and the parameter is the ad it displaced. With
        // no activity the displaced ad is still destroyed, and the new ad stays in the slot.
        Activity activity = getActivity();
        if (activity == null) {
            if (newAd != null) {
                newAd.destroy();
            }
            return;
        }

        // Keep the current layout so the view on screen doesn't change.
        LayoutEntry layoutEntry = resolveLayoutSet(slot.ad, lastShowAs, isLandscape(activity)).peekLayout();
        ensureInflatedLayout(activity, layoutEntry.layoutId);

        adNative = slot.ad;
        bindIfNeeded(adNative);

        // The displaced ad is destroyed only after the view is bound to the new one, so the view
        // is never bound to a destroyed ad.
        if (newAd != null) {
            newAd.destroy();
        }

        attachToDecor(activity, lastX, lastY, lastWidth, lastHeight);

        showingAdIndex = showingAdIndex + 1;
        showingKind = SHOW_KIND_CLICK;

        // Restart the countdown only if the config asks for it; otherwise allow closing at once.
        ShowConfig config = resolveShowConfig(lastShowConfigs).withCloseScale(1f);
        if (config.resetCountdownOnResume) {
            setupCountdown(config, layoutEntry.ratioStart, layoutEntry.ratioMid, layoutEntry.ratioEnd, false);
        } else {
            enableCloseImmediately(config, layoutEntry.ratioEnd);
        }
        // Reports 2 if ad-2 was already used in this show, else 1; the second value is 2 only for
        // double shows.
        updateNumAdShown(doubleUsed ? 2 : 1, lastShowDouble ? 2 : 0);
        bringViewToFront();
        markRendered();

        if (isDebug)
            LogDebug("Replaced showing ad after click. slot=" + slot.slotIndex
                    + ", adIndex=" + showingAdIndex
                    + ", resetCountdown=" + config.resetCountdownOnResume
                    + ", slots=" + describeSlots()
                    + ", placement=" + adName);
    }

    /** Click reload: re-fetch the showing slot's ad; it replaces ad-1 on load. */
    private void reloadAfterClick(int slotIndex, AdSlot slot) {
        clickReloadRunnable = null;
        // During the 250 ms delay the show may have closed or moved on to ad-2. In that case the
        // reload is dropped.
        if (!isShowing || showingSlot != slotIndex) return;
        if (slot.loading) return;
        if (isDebug)
            LogDebug("Reloading showing slot after click. slot=" + slotIndex
                    + ", placement=" + adName);
        startLoad(slot, false);
    }

    // ============ Show / hide driving ============

    @Override
    public void onShow(Activity from, int x, int y, int w, int h, List<ShowConfig> configs,
                       boolean showDouble, boolean breakLoop, boolean bypassCloseValidation, int showAs) {
        // A click reload left pending from a previous show must not fire into this one.
        cancelClickReload();
        lastShowDouble = showDouble;
        doubleUsed = false;

        // These are cached before the fresh-slot check, so lastShowAs takes the new mode even when
        // the show fails.
        cacheShowParams(x, y, w, h, configs, showAs);

        // First ad shows the countdown text only in open-ad mode that is not collapse.
        openAdCountdownText = showAs == SHOW_AS_OPEN_AD && !isCollapse();
        plainCountdownText = isCollapse();

        long now = now();
        // Stale idle ads are cleared before picking, so a consumed or expired ad is never shown.
        discardStaleIdleAds(now);
        AdSlot slot = oldestFreshSlot(now);
        // isShowing is cleared so click and close handlers treat nothing as on screen.
        if (slot == null) {
            isShowing = false;
            LogWarning("showAd failed: no fresh slot at show. placement=" + adName + ", slots=" + describeSlots());
            notifyShowFailed("Ad is not loaded yet");
            return;
        }

        showingSlot = slot.slotIndex;
        showingAdIndex = 1;
        showingKind = SHOW_KIND_FIRST;
        adNative = slot.ad;

        // takeLayout counts this show against the layout quota. peekLayout is used for in-place
        // swaps so they don't count.
        LayoutEntry layoutEntry = resolveLayoutSet(adNative, showAs, isLandscape(from)).takeLayout();
        // The open-ad "11" layouts don't use the open-ad countdown text.
        if (openAdCountdownText && (layoutEntry.layoutId == R.layout.native_ad_open_11
                || layoutEntry.layoutId == R.layout.native_ad_open_land_11)) {
            openAdCountdownText = false;
        }

        boolean reinflated = ensureInflatedLayout(from, layoutEntry.layoutId);
        bindIfNeeded(adNative);

        attachToDecor(from, x, y, w, h);

        ShowConfig config = resolveShowConfig(configs);
        setupCountdown(config, layoutEntry.ratioStart, layoutEntry.ratioMid, layoutEntry.ratioEnd, true);

        updateNumAdShown(1, showDouble ? 2 : 0);

        bringViewToFront();
        markRendered();

        if (isDebug)
            LogDebug("Fullscreen ad shown. placement=" + adName
                    + ", slot=" + slot.slotIndex
                    + ", reinflated=" + reinflated
                    + ", slots=" + describeSlots());
        notifyOpened();

        // Eager second fill — have ad-2 ready while ad-1 is on screen.
        if (showDouble) fill(2);
    }

    @Override
    public void onHide() {
        cancelClickReload();

        // Consume ad-1 when the user closes: a truly-shown ad (impression fired) is burned;
        // an ad that never registered an impression stays in the slot as fresh for the next show.
        if (showingSlot >= 0) {
            // Only the slot still on screen is judged here. After a double show that is ad-2's
            // slot, because switchToSlot already handled ad-1's slot.
            AdSlot slot = slots[showingSlot];
            if (slot.consumed) {
                // Media content is detached from the view before the slot is released.
                if (adViewHolder != null && adViewHolder.mediaView != null) {
                    adViewHolder.mediaView.setMediaContent(null);
                }
                // If a click reload is still loading in this slot, it lands after showingSlot is
                // reset to -1. It is then kept as a fresh ad instead of replacing a shown one.
                slot.release();
                if (isDebug)
                    LogDebug("Close: consumed shown ad in slot " + slot.slotIndex
                            + (slot.loading ? " (click-reload in flight → lands as fresh)" : "")
                            + ". placement=" + adName);
            } else if (isDebug) {
                LogDebug("Close: shown ad in slot " + slot.slotIndex + " has no impression → keep as fresh. placement=" + adName);
            }
        }

        // Clearing showingSlot makes this slot eligible again for oldestFreshSlot, fill and
        // discardStaleIdleAds.
        showingSlot = -1;
        showingAdIndex = 1;
        showingKind = SHOW_KIND_FIRST;
        adNative = null;

        if (isDebug)
            LogDebug("Close: slots=" + describeSlots() + ", placement=" + adName);
    }

    // ============ Load / fill pipeline ============

    /**
     * Reuses a fresh ad if one is ready, else marks Unity's load as pending; either way fills
     * the pool (two slots when {@code showDouble}).
     */
    @Override
    public void onLoadAdRequested(boolean showDouble) {
        long now = now();
        discardStaleIdleAds(now);
        int target = showDouble ? 2 : 1;

        AdSlot fresh = oldestFreshSlot(now);
        if (fresh != null) {
            if (isDebug)
                LogDebug("loadAd: reusing fresh ad in slot " + fresh.slotIndex
                        + ". placement=" + adName);
            // A fresh ad answers Unity at once, so unityLoadPending stays false here.
            notifyLoaded(fresh.ad, fresh.slotIndex, false, true, lastShowAs);
            fill(target);
            return;
        }

        // Set only when no fresh ad exists. The next load success, or the last failure while no
        // other slot is loading, answers it.
        unityLoadPending = true;
        fill(target);
    }

    @Override
    public void onAdLoaded(AdSlot slot, NativeAd ad) {
        // replaceAd returns the ad the slot held before. It is either swapped out on screen or
        // destroyed here, so it is never left orphaned.
        NativeAd displaced = slot.replaceAd(ad, now());

        // The flag is read and cleared before notifying. Only the first load after a pending
        // request answers Unity; later loads report with the third argument true.
        boolean unityPending = unityLoadPending;
        unityLoadPending = false;

        // A load into the on-screen slot can only come from a click reload, because fill never
        // starts loads for the showing slot.
        if (isShowing && slot.slotIndex == showingSlot) {
            // The loaded ad is ad-1 of the current show after a click-reload.
            replaceShowingAd(slot, displaced);
        } else if (displaced != null) {
            displaced.destroy();
        }

        if (isDebug)
            LogDebug("Loaded ad into slot " + slot.slotIndex
                    + ", answersUnity=" + unityPending
                    + ", slots=" + describeSlots()
                    + ", placement=" + adName);

        notifyLoaded(ad, slot.slotIndex, !unityPending, false, lastShowAs);
    }

    @Override
    public void onLoadFailedInternal(AdSlot slot, String error, int resultCode, long latencyMs) {
        // While another slot is still loading, Unity's pending request stays open so that load can
        // answer it. This failure is reported with the last-but-one argument true.
        if (unityLoadPending && !anyOtherSlotLoading(slot)) {
            // No other slot can still answer: report Unity's pending load as failed.
            unityLoadPending = false;
            notifyLoadFailed(error, resultCode, latencyMs, false, slot.requestAdUnitId);
            return;
        }
        notifyLoadFailed(error, resultCode, latencyMs, true, slot.requestAdUnitId);
    }

    /** Drops consumed or expired ads from slots that are not on screen. */
    private void discardStaleIdleAds(long now) {
        for (AdSlot slot : slots) {
            // The on-screen slot is never discarded, even when consumed or expired, because its ad
            // is still bound to the view.
            if (slot.slotIndex != showingSlot && slot.ad != null && (slot.consumed || slot.isExpired(now))) {
                if (isDebug)
                    LogDebug("Discarding " + (slot.consumed ? "consumed" : "expired")
                            + " idle ad. slot=" + slot.slotIndex + ", placement=" + adName);
                slot.release();
            }
        }
    }

    /** Starts loads until {@code target} slots are showing, loading or holding a fresh ad. */
    private void fill(int target) {
        // The target is clamped to the slot count, so a target above it cannot loop uselessly.
        if (target > slots.length) {
            target = slots.length;
        }
        long now = now();
        discardStaleIdleAds(now);
        int busy = 0;
        for (AdSlot slot : slots) {
            // The showing slot, slots already loading and slots with a fresh ad all count toward
            // the target. Example: target 2, slot 0 showing, slot 1 empty gives busy 1, so one
            // load starts in slot 1.
            if (slot.slotIndex == showingSlot || slot.loading || slot.isAvailable(now)) {
                busy++;
            }
        }
        for (AdSlot slot : slots) {
            if (busy >= target) break;
            // If startLoad returns false, busy stays the same and the next slot is tried.
            if (slot.slotIndex != showingSlot && !slot.loading && slot.isEmpty() && startLoad(slot, false)) {
                busy++;
            }
        }
        if (isDebug)
            LogDebug("fill(" + target + ") → slots=" + describeSlots() + ", placement=" + adName);
    }

    // ============ onAdClickedInternal: reload the showing slot ============

    @Override
    public void onAdClickedInternal() {
        if (!isShowing || showingSlot < 0) return;
        AdSlot showingSlotRef = slots[showingSlot];
        ShowConfig config = resolveShowConfig(lastShowConfigs);
        if (!config.reloadOnClick) {
            if (isDebug) LogDebug("Ad clicked, reloadOnClick=false for this network → keep current ad. placement=" + adName);
            return;
        }
        // A reload already in flight for this slot is not restarted.
        if (showingSlotRef.loading) return;
        // Rapid repeated clicks collapse into one delayed reload.
        cancelClickReload();
        final int slotIndex = showingSlotRef.slotIndex;
        // The slot index is captured so reloadAfterClick can check the show still points at this
        // slot when the delay ends.
        clickReloadRunnable = () -> reloadAfterClick(slotIndex, showingSlotRef);
        clickHandler.postDelayed(clickReloadRunnable, CLICK_RELOAD_DELAY_MILLIS);
        if (isDebug)
            LogDebug("Ad clicked → reload showing slot in 250ms. slot=" + slotIndex
                    + ", placement=" + adName);
    }

    /** Runs the delayed click reload for the given slot. */
    public static void reloadShowingSlot(CKFullscreenNativeAd instance, int slotIndex, AdSlot slot) {
        instance.reloadAfterClick(slotIndex, slot);
    }

    private void cancelClickReload() {
        Runnable runnable = clickReloadRunnable;
        if (runnable == null) return;
        clickHandler.removeCallbacks(runnable);
        clickReloadRunnable = null;
    }

    // ============ Lifecycle ============

    @Override
    public void onApplicationPauseInternal(boolean hasFocus) {
        // Fullscreen does nothing extra on pause/resume.
    }

    /**
     * Only collapse mode swaps to ad-2 when the countdown ends. Other modes wait for the close
     * tap.
     */
    @Override
    public boolean onCloseUnlock() {
        if (!isCollapse()) return false;
        // Countdown end unlocks the close; in collapse mode show ad-2 when available.
        return tryShowSecondAd("countdown end");
    }

    @Override
    public boolean onUserCloseIntercept() {
        // User tap on close while ad-1 shows: intercept and show ad-2 instead of
        // destroying the view when ad-2 is available.
        return tryShowSecondAd("close tap on ad-1");
    }

    /** Show ad-2 in place when collapse countdown end or close tap happens before it was used. */
    private boolean tryShowSecondAd(String trigger) {
        // doubleUsed limits each show to one ad-2 swap.
        if (!lastShowDouble || doubleUsed) return false;
        // oldestFreshSlot skips the showing slot, so ad-2 always comes from a different slot than
        // ad-1.
        AdSlot second = oldestFreshSlot(now());
        if (second == null) {
            if (isDebug)
                LogDebug("showDouble: no fresh slot for ad-2 (" + trigger + "). slots=" + describeSlots()
                        + ", placement=" + adName);
            return false;
        }
        Activity from = getActivity();
        // Without an activity, doubleUsed is not set, so a later trigger can still show ad-2.
        if (from == null) return false;

        // Set before the swap, so a re-entrant close or unlock during the switch cannot trigger a
        // second swap.
        doubleUsed = true;
        if (isDebug)
            LogDebug("showDouble: show ad-2 from slot " + second.slotIndex
                    + " (" + trigger + "). placement=" + adName);
        showSecondAd(from, second);
        return true;
    }

    /** {@code showSecondAd}: swaps to ad-2 in the existing view. */
    private void showSecondAd(Activity from, AdSlot second) {
        cancelClickReload();

        LayoutEntry layoutEntry = resolveLayoutSet(second.ad, lastShowAs, isLandscape(from)).takeDifferentLayout();
        switchToSlot(from, second, layoutEntry);

        showingAdIndex = showingAdIndex + 1;
        showingKind = SHOW_KIND_DOUBLE;

        ShowConfig config = resolveShowConfig(lastShowConfigs);
        if (isCollapse()) {
            // In collapse mode ad-2 can be closed at once. Other modes run a new countdown for
            // ad-2.
            enableCloseImmediately(config, layoutEntry.ratioEnd);
        } else {
            setupCountdown(config, layoutEntry.ratioStart, layoutEntry.ratioMid, layoutEntry.ratioEnd, false);
        }

        updateNumAdShown(2, 2);
        bringViewToFront();
        markRendered();

        if (isDebug)
            LogDebug("showDouble: second ad shown. slots=" + describeSlots()
                    + ", placement=" + adName);
    }

    /** Switches the view to another slot's ad; the previous ad-1 is released if consumed. */
    private void switchToSlot(Activity from, AdSlot slot, LayoutEntry layoutEntry) {
        // The old slot is captured before showingSlot moves to the new one.
        AdSlot oldSlot = showingSlot >= 0 ? slots[showingSlot] : null;

        ensureInflatedLayout(from, layoutEntry.layoutId);
        showingSlot = slot.slotIndex;
        adNative = slot.ad;
        bindIfNeeded(adNative);

        // The new ad is bound before ad-1's slot is released. An ad-1 with no impression stays
        // fresh for the next show.
        if (oldSlot != null && oldSlot.consumed) {
            if (isDebug)
                LogDebug("Consuming ad-1 in slot " + oldSlot.slotIndex + " after switching. placement=" + adName);
            oldSlot.release();
        }

        attachToDecor(from, lastX, lastY, lastWidth, lastHeight);
    }

    // ============ Destroy ============

    @Override
    public void onDestroy() {
        // Clears fullscreen-specific state.
        cancelClickReload();
        // Runs after the pending click reload is cancelled, so no delayed reload can fire on the
        // cleared state.
        lastShowDouble = false;
        doubleUsed = false;
        lastShowAs = SHOW_AS_INTERSTITIAL;
        showingSlot = -1;
        showingAdIndex = 1;
        showingKind = SHOW_KIND_FIRST;
        unityLoadPending = false;

        // Resetting the sets restarts layout rotation and quotas from a fresh draw.
        for (List<LayoutSet> sets : Arrays.asList(
                interLayoutSets, interLandLayoutSets, openLayoutSets, openLandLayoutSets, collapseLayoutSets)) {
            for (LayoutSet set : sets) set.reset();
        }
    }

    // ============ Query helpers ============

    @Override
    public String adUnitIdForSlot(AdSlot slot) {
        // Slot index 1 uses adUnitId2 when it is set. Otherwise both slots request adUnitId.
        if (slot.slotIndex == 1 && !adUnitId2.isEmpty()) {
            return adUnitId2;
        }
        return adUnitId;
    }

    @Override
    public int currentAdIndex() {
        return showingAdIndex;
    }

    @Override
    public String currentShowKind() {
        return showingKind;
    }

    @Override
    public boolean hasShowableAd() {
        return oldestFreshSlot(now()) != null;
    }

    @Override
    public String showBlockReason() {
        if (hasShowableAd()) return null;
        // An idle slot that holds an ad but isn't available means its ad expired or was consumed.
        // An empty pool means nothing is loaded.
        for (AdSlot slot : slots) {
            if (slot.slotIndex != showingSlot && slot.ad != null) return "Ad expired";
        }
        return "Ad is not loaded yet";
    }

    // ============ Helpers ============

    private void cacheShowParams(int x, int y, int width, int height, List<ShowConfig> configs, int showAs) {
        lastX = x;
        lastY = y;
        lastWidth = width;
        lastHeight = height;
        lastShowConfigs = configs;
        lastShowAs = showAs;
    }

    /** The earliest-loaded fresh slot that is not on screen, or null. */
    private AdSlot oldestFreshSlot(long now) {
        AdSlot oldest = null;
        for (AdSlot slot : slots) {
            // The strict comparison lets the lower slot index win ties in loadedAtMillis.
            if (slot.slotIndex != showingSlot && slot.isAvailable(now)
                    && (oldest == null || slot.adLoadedAtMillis < oldest.adLoadedAtMillis)) {
                oldest = slot;
            }
        }
        return oldest;
    }

    /**
     * Which layout set a (re)loaded ad matches: by the ad's source id + network
     * name, else the default set; layouts rotate within a set.
     */
    private LayoutSet resolveLayoutSet(NativeAd ad, int showAs, boolean land) {
        List<LayoutSet> pool;
        if (isCollapse()) {
            pool = collapseLayoutSets;
        } else if (showAs == SHOW_AS_OPEN_AD) {
            pool = land ? openLandLayoutSets : openLayoutSets;
        } else {
            pool = land ? interLandLayoutSets : interLayoutSets;
        }
        AdInfo info = getAdInfo(ad);
        for (LayoutSet set : pool) {
            // A set with empty sourceId and networkNames matches any ad.
            boolean isDefault = set.sourceId.isEmpty() && set.networkNames.isEmpty();
            if (!isDefault && !ShowConfig.matchesNetwork(set.sourceId, set.networkNames, info)) continue;
            if (isDebug)
                LogDebug("Layout set resolved. placement=" + adName
                        + ", set=" + (isDefault ? "(default)" : set.networkNames)
                        + ", loadedAdSourceName=" + info.adSourceName);
            return set;
        }
        // Fallback to the last (default) set; every catalog ends with one.
        return pool.get(pool.size() - 1);
    }
}
