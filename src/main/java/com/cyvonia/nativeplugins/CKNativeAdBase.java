/*
 * Runs a native ad placement inside a Unity game on Android, using the Google Mobile Ads SDK to
 * load ads into a fixed array of AdSlot objects and to show one ad in a layout laid over the
 * activity's decor view. The public entry points loadAd, showAd, hideAd and destroyAd each move
 * their work onto the UI thread through the Unity activity, then hand off to abstract hooks that
 * subclasses implement. Each slot has a generation counter; SDK callbacks and load timeouts carry
 * the generation of their request and are dropped once it changes. A shown ad gets a close-button
 * countdown built from main-thread handler tasks and two progress fills. Every state change
 * reaches Unity as a JSON payload sent through UnitySendMessage.
 */
package com.cyvonia.nativeplugins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CKNativeAdBase {

    /**
     * Used both as the Logcat tag and inside the message prefix written by the Log* helpers.
     */
    private static final String TAG = "CKNativeAd";

    /**
     * Negative codes mark failures raised by this class, not by the SDK; -1 is used elsewhere for
     * a missing activity or a null LoadAdError.
     */
    public static final int LOAD_TIMEOUT_ERROR_CODE = -2;
    public static final int LOAD_BACKOFF_ERROR_CODE = -3;

    /**
     * Default start and end alpha for the close icon, matching the range that the alpha arguments
     * of setupCountdown move the icon through.
     */
    protected static final float DEFAULT_CLOSE_ALPHA_START = 0.3f;
    protected static final float DEFAULT_CLOSE_ALPHA_END = 1f;

    /**
     * If a request gets no loaded or failed callback within 30 seconds, onLoadTimeout fails the
     * slot with LOAD_TIMEOUT_ERROR_CODE.
     */
    protected static final long LOAD_TIMEOUT_MILLIS = 30000;

    /** Gap between close-progress fill stages, in milliseconds. */
    private static final long CLOSE_PROGRESS_STAGE_GAP_MS = 0;

    /**
     * A close button whose view tag equals this string keeps its layout size, and applyCloseScale
     * ignores the configured scale.
     */
    public static final String TAG_NO_CLOSE_SCALE = "no_close_scale";

    private static final boolean DEBUG_TINT_CLOSE_HIT = false;

    /**
     * Name of the Unity GameObject that gets every event; each event name is the method called on
     * it, so the scene must contain an object with this name.
     */
    private static final String UNITY_RECEIVER = "NativeAdReceiver";
    /**
     * Identifier and name pair that isFacebookAd passes to ShowConfig.matchesNetwork to recognise
     * one mediation source.
     */
    protected static final String FB_AD_SOURCE_ID = "11198165126854996598";
    protected static final String FB_AD_SOURCE_NAME = "meta,facebook";

    /**
     * One hour, 3,600,000 ms; isPreloadExpired and AdSlot.isExpired both treat an ad at least this
     * old as expired.
     */
    protected static final long MAX_PRELOAD_LIFETIME_MILLIS = 60L * 60L * 1000L;

    protected final String adName;
    protected final boolean isDebug;
    protected final AdType adType;
    /**
     * Sized once by the constructor; index i always holds the AdSlot whose slotIndex is i, and
     * notifyLoaded indexes into this array by slotIndex.
     */
    protected final AdSlot[] slots;

    /**
     * The ad currently chosen for display. It is the fallback ad for click and impression events
     * and the input to resolveShowConfig; this class only clears it, on destroy.
     */
    protected NativeAd adNative;
    /**
     * Root of the inflated layout; attachToDecor adds it to the decor view, and inflate and
     * destroy detach it again.
     */
    protected ViewGroup adNativeViewGroup;
    /**
     * Volatile so that a read from a thread other than the UI thread, as in onApplicationPause,
     * sees the latest value written on the UI thread.
     */
    protected volatile boolean isShowing;

    /**
     * cancelCountdown clears this handler with removeCallbacksAndMessages(null), so it may only
     * carry countdown tasks; load timeouts sit on loadHandler so they outlive a cancelled
     * countdown.
     */
    private final Handler countdownHandler = new Handler(Looper.getMainLooper());
    private final Handler loadHandler = new Handler(Looper.getMainLooper());
    /**
     * The two NativeAdTask runnables fire after timeShowClose and timeCanClickClose; the timer
     * runnable reposts itself once a second.
     */
    private final Runnable showCloseButtonRunnable;
    private final Runnable enableCloseButtonRunnable;
    private final Runnable updateTimerTextRunnable;

    protected AdViewHolder adViewHolder;
    /**
     * Last ad populated into the current holder, which lets bindIfNeeded skip rebinding;
     * inflateAdView resets it to null so a fresh view is always populated.
     */
    private NativeAd boundAd;

    /**
     * The fill animation currently tracked; animateFill's end listener compares against it, so
     * only the animator still stored here can finish its stage.
     */
    private ValueAnimator closeProgressAnimator;

    /**
     * Seconds still to show in the countdown text; set by setupCountdown and decremented once per
     * tick.
     */
    private int adCountdownSeconds;

    private int widthAdIcon;

    private int heightAdIcon;

    private boolean isMute;

    private int mediaAspectRatio;

    private int imageScaleType;

    /**
     * Weak so that a cached layout does not keep a finished activity alive; ensureInflatedLayout
     * compares its referent by identity.
     */
    private WeakReference<Activity> inflateActivityRef;

    /**
     * Zero means no layout has been inflated yet, and currentLayoutName then returns an empty
     * string.
     */
    private int inflatedLayoutId;

    private float countdownAlphaShow;

    private float countdownAlphaEnd;

    private boolean isSupportMedia;
    /**
     * Set by setupCountdown only when both the caller's flag and config.myClick are true, and
     * cleared by enableCloseImmediately.
     */
    private boolean myClickArmed;

    /**
     * With plainCountdownText the countdown shows only the number; otherwise openAdCountdownText
     * picks the skip format over the remaining format, and also decides whether the ended
     * countdown shows tap_to_continue or hides.
     */
    protected boolean plainCountdownText;
    protected boolean openAdCountdownText;

    protected String adUnitId;
    /**
     * Never null after loadAd, which trims it and turns null into an empty string; empty means no
     * second unit, logged as "(none)".
     */
    protected String adUnitId2 = "";

    /**
     * Set by markRendered from the elapsed-realtime clock and reset to 0 on destroy.
     */
    protected long adRenderedAtMillis;

    /**
     * Limits the unsupported close-scale warning to once per inflated layout; inflateAdView resets
     * it.
     */
    private boolean closeScaleUnsupportedWarned;

    /**
     * Builds slotCount empty slots and the three countdown runnables; no layout or ad exists until
     * inflateAdView and loadAd run.
     */
    public CKNativeAdBase(String adName, boolean isDebug, AdType adType, int slotCount) {
        this.adName = adName;
        this.isDebug = isDebug;
        this.isShowing = false;
        this.adType = adType;

        slots = new AdSlot[slotCount];
        for (int i = 0; i < slotCount; i++) {
            slots[i] = new AdSlot(i);
        }

        // Initialize Runnables
        showCloseButtonRunnable = new NativeAdTask(this, NativeAdTask.SHOW_COUNTDOWN);
        // The NativeAdTask runnables are built once, so removing callbacks from countdownHandler
        // always matches the same instances that setupCountdown posted.
        enableCloseButtonRunnable = new NativeAdTask(this, NativeAdTask.CLOSE_UNLOCK_CHECK);
        // Ticks once a second: it shows the current count, decrements it and reposts itself. With
        // adCountdownSeconds at 3 it shows 3, 2 and 1 at 0, 1 and 2 seconds, and at 3 seconds
        // shows tap_to_continue or hides the text.
        updateTimerTextRunnable = new Runnable() {
            @Override
            public void run() {
                // If the holder or its text view is missing, the runnable returns without
                // reposting, so the tick chain stops for good.
                if (adViewHolder != null && adViewHolder.countdownTextView != null) {
                    final TextView timeRemainingTextView = adViewHolder.countdownTextView;
                    if (adCountdownSeconds > 0) {
                        String seconds = getCountdownText(timeRemainingTextView, adCountdownSeconds);
                        timeRemainingTextView.setText(seconds);
                        adCountdownSeconds--;
                        countdownHandler.postDelayed(this, 1000);
                    } else {
                        // Once the count reaches zero nothing is reposted, so this branch runs one
                        // time per countdown.
                        if (openAdCountdownText) {
                            timeRemainingTextView.setText(R.string.tap_to_continue);
                        } else {
                            timeRemainingTextView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
    }

    /**
     * Runs timeShowClose seconds into the countdown and fades the close icon to countdownAlphaShow
     * over 300 ms; the icon is not clickable yet.
     */
    private void showCountdownView() {
        if (adViewHolder != null && adViewHolder.closeIconView != null) {
            adViewHolder.closeIconView.animate().alpha(countdownAlphaShow).setDuration(300).start();
        }
    }

    /**
     * Runs timeCanClickClose seconds into the countdown. A subclass that returns true from
     * onCloseUnlock takes over, and the close button then stays locked here.
     */
    private void closeUnlockCheck() {
        if (onCloseUnlock()) {
            return;
        }
        enableCloseButton();
    }

    /**
     * These static helpers are package-level entry points that let the task and listener objects
     * call this placement's private methods.
     */
    static void runShowCountdownView(CKNativeAdBase placement) {
        placement.showCountdownView();
    }

    static void runCloseUnlockCheck(CKNativeAdBase placement) {
        placement.closeUnlockCheck();
    }

    static void runHideAd(CKNativeAdBase placement) {
        placement.hideAdInternal();
    }

    static void runDestroyAd(CKNativeAdBase placement) {
        placement.destroyAdInternal();
    }

    static void runCloseClick(CKNativeAdBase placement, View view) {
        placement.onCloseButtonClicked();
    }

    /**
     * Stores the ad in the one-element array shared with the request's AdListener before the
     * generation check, so impression and click events of that request can report this exact ad.
     */
    static void runSendRequestCallback(CKNativeAdBase placement, NativeAd[] ads, AdSlot slot, int generation,
                                       String requestAdUnitId, NativeAd nativeAd) {
        ads[0] = nativeAd;
        placement.onNativeAdLoaded(slot, nativeAd, generation, requestAdUnitId);
    }

    /**
     * Grows a fill view from width 0 to full over durationMs, then runs onEnd. A null view or a
     * zero duration completes at once and still runs onEnd, so a chained second stage is never
     * skipped.
     */
    private void animateFill(View fill, long durationMs, long startDelayMs,
                             @Nullable Runnable onEnd) {
        if (fill == null) {
            if (onEnd != null) onEnd.run();
            return;
        }

        // A pivot at the left edge makes the scale grow rightward, like a progress bar.
        fill.setPivotX(0f);
        if (durationMs > 0) {
            fill.setScaleX(0f);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(durationMs);
            // A negative delay is clamped to zero.
            animator.setStartDelay(Math.max(0, startDelayMs));
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(a -> fill.setScaleX((float) a.getAnimatedValue()));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A newer fill, or cancelCloseProgress, has replaced or cleared the field, so
                    // an older animator that ends must not reset the view or start the next stage.
                    if (closeProgressAnimator != animation) {
                        return;
                    }
                    closeProgressAnimator = null;
                    fill.setScaleX(1f);
                    if (onEnd != null) onEnd.run();
                }
            });
            // Only one animator is tracked at a time. When the first stage's onEnd starts the
            // second, the second becomes the tracked animator.
            closeProgressAnimator = animator;
            animator.start();
        } else {
            fill.setScaleX(1f);
            if (onEnd != null) onEnd.run();
        }
    }

    /**
     * Scales the close button around its own pivot by config.closeScale. Layouts without an
     * ad_close_button, or with one tagged TAG_NO_CLOSE_SCALE, are left unchanged.
     */
    private void applyCloseScale(float scale) {
        if (adViewHolder == null) {
            return;
        }

        View closeButton = adViewHolder.closeButton;
        boolean noCloseScale = closeButton != null
                && TAG_NO_CLOSE_SCALE.equals(closeButton.getTag());
        if (closeButton == null || noCloseScale) {
            // The warning fires only in debug, only once per layout, and only when the scale
            // really differs from 1 by more than 0.001.
            if (isDebug && Math.abs(scale - 1f) > 0.001f && !closeScaleUnsupportedWarned) {
                closeScaleUnsupportedWarned = true;
                LogDebug("closeScale=" + scale + " ignored: layout "
                        + currentLayoutName() + (noCloseScale
                        ? " has ad_close_button tagged " + TAG_NO_CLOSE_SCALE
                        : " has no ad_close_button")
                        + ". placement=" + adName);
            }
            return;
        }

        closeButton.setScaleX(scale);
        closeButton.setScaleY(scale);

        if (isDebug) {
            LogDebug("Close button scale=" + scale + " (" + closeButton.getWidth() + "x"
                    + closeButton.getHeight() + " dp/px in layout). placement=" + adName);
        }
    }

    /**
     * Shows the host app's own icon and label, not the ad's, in optional views. Failures are only
     * logged, so building the holder goes on.
     */
    private void applyHostAppInfo(AdViewHolder holder, Context context) {
        if (holder.appIconView == null && holder.appNameView == null) return;

        try {
            final PackageManager packageManager = context.getPackageManager();
            final ApplicationInfo applicationInfo = context.getApplicationInfo();

            if (holder.appIconView != null) {
                holder.appIconView.setImageDrawable(packageManager.getApplicationIcon(applicationInfo));
            }

            if (holder.appNameView != null) {
                holder.appNameView.setText(packageManager.getApplicationLabel(applicationInfo));
            }

            if (isDebug) {
                LogDebug("Applied host app info. name=" + packageManager.getApplicationLabel(applicationInfo));
            }
        } catch (Exception e) {
            LogError("applyHostAppInfo failed: " + e.getMessage(), e);
        }
    }

    /**
     * Performs a click on the holder's call-to-action view, if the layout has one.
     */
    static void clickCtaButton(AdViewHolder holder, View view) {
        if (holder.ctaView != null) {
            holder.ctaView.performClick();
        }
    }
    /**
     * The field is cleared and the listeners are removed before cancel, because cancel fires
     * onAnimationEnd; without this the ended stage could chain into the next fill.
     */
    private void cancelCloseProgress() {
        ValueAnimator animator = closeProgressAnimator;
        closeProgressAnimator = null;
        if (animator == null) {
            return;
        }
        animator.removeAllListeners();
        animator.cancel();
    }

    /**
     * Removes the pending timeout for this slot, if any, so it cannot fail a request that has
     * already finished.
     */
    private void cancelLoadTimeout(AdSlot slot) {
        if (slot.timeoutRunnable == null) {
            return;
        }
        loadHandler.removeCallbacks(slot.timeoutRunnable);
        slot.timeoutRunnable = null;
    }

    /**
     * Drops focus from any focused descendant before the root is detached, so focus does not stay
     * on a view that is leaving the window.
     */
    private void clearAdViewFocus() {
        if (adNativeViewGroup == null) {
            return;
        }

        View focusedChild = adNativeViewGroup.findFocus();
        if (focusedChild != null) {
            focusedChild.clearFocus();
        }
    }


    /**
     * Shows both progress fills at full width without animating; used when the close button is
     * unlocked at once.
     */
    private void completeCloseProgress() {
        cancelCloseProgress();
        if (adViewHolder == null) {
            return;
        }

        if (adViewHolder.progressGroup != null) {
            adViewHolder.progressGroup.setVisibility(View.VISIBLE);
        }
        if (adViewHolder.progressFill1 != null) {
            adViewHolder.progressFill1.setPivotX(0f);
            adViewHolder.progressFill1.setScaleX(1f);
        }
        if (adViewHolder.progressFill2 != null) {
            adViewHolder.progressFill2.setPivotX(0f);
            adViewHolder.progressFill2.setScaleX(1f);
        }
    }

    /**
     * Converts using the activity's display density: 16 dp at density 2.0 gives 32 px. It returns
     * 0 when there is no Unity activity.
     */
    private int convertDpToPx(float dp) {
        if (getActivity() == null) return 0;
        return (int) (dp * getActivity().getResources().getDisplayMetrics().density);
    }

    /**
     * Looks up every asset view by id; a view the layout lacks stays null, and later code
     * null-checks most of these. It registers the assets with the NativeAdView and stores the
     * holder as the view's tag.
     */
    private AdViewHolder createAdViewHolder(NativeAdView adView) {
        // Uses the imageScaleType stored by the last loadAd; before any loadAd the field is 0,
        // which maps to CENTER.
        ImageView.ScaleType scaleType = getImageScaleType(imageScaleType);
        AdViewHolder holder = new AdViewHolder();
        holder.adView = adView;
        holder.headlineView = adView.findViewById(R.id.ad_headline);
        holder.bodyView = adView.findViewById(R.id.ad_body);
        holder.ctaView = adView.findViewById(R.id.ad_call_to_action);
        holder.iconView = adView.findViewById(R.id.ad_icon);
        holder.ratingBar = adView.findViewById(R.id.ad_rating_bar);
        holder.advertiserView = adView.findViewById(R.id.ad_advertiser);
        holder.mainImageView = adView.findViewById(R.id.ad_main_image);
        if (holder.mainImageView != null) {
            holder.mainImageView.setScaleType(scaleType);
        }
        holder.mediaView = adView.findViewById(R.id.ad_media);
        holder.timeGroup = adView.findViewById(R.id.ad_time_group);
        holder.countdownTextView = adView.findViewById(R.id.ad_time_remaining);
        holder.closeIconView = adView.findViewById(R.id.ad_close_icon);
        holder.closeButton = adView.findViewById(R.id.ad_close_button);
        holder.numAdShownView = adView.findViewById(R.id.num_ad_shown);
        holder.clickOverlay = adView.findViewById(R.id.ad_click_overlay);
        if (holder.clickOverlay != null) {
            // A full overlay, when present, turns taps anywhere on it into clicks routed through
            // ClickListener.CTA.
            holder.clickOverlay.setOnClickListener(new ClickListener(holder, ClickListener.CTA));
        }
        holder.progressGroup = adView.findViewById(R.id.ad_progress_group);
        holder.progressFill1 = adView.findViewById(R.id.ad_progress_fill_1);
        holder.progressFill2 = adView.findViewById(R.id.ad_progress_fill_2);

        holder.appIconView = adView.findViewById(R.id.app_icon);
        holder.appNameView = adView.findViewById(R.id.ad_app_name);

        applyHostAppInfo(holder, adView.getContext());

        // Registering the asset views with NativeAdView is how the SDK knows which views belong to
        // the ad for clicks and impressions.
        holder.adView.setHeadlineView(holder.headlineView);
        holder.adView.setBodyView(holder.bodyView);
        holder.adView.setCallToActionView(holder.ctaView);
        holder.adView.setIconView(holder.iconView);
        holder.adView.setStarRatingView(holder.ratingBar);
        holder.adView.setAdvertiserView(holder.advertiserView);
        holder.adView.setMediaView(holder.mediaView);
        holder.adView.setImageView(holder.mainImageView);
        adView.setTag(holder);
        return holder;
    }

    /**
     * Returns the resource entry name of the inflated layout, or an empty string before any
     * inflation; it is sent with click and impression events.
     */
    private String currentLayoutName() {
        if (inflatedLayoutId == 0 || adNativeViewGroup == null) {
            return "";
        }
        return adNativeViewGroup.getResources().getResourceEntryName(inflatedLayoutId);
    }

    /**
     * One-line summary of the stored load parameters, used in debug logs.
     */
    private String describeLoadParams() {
        return "placement=" + adName
                + ", adUnitId=" + adUnitId
                + ", adUnitId2=" + (adUnitId2.isEmpty() ? "(none)" : adUnitId2)
                + ", mediaAspectRatio=" + mediaAspectRatio
                + ", imageScaleType=" + imageScaleType
                + ", isMute=" + isMute
                + ", isSupportMedia=" + isSupportMedia
                + ", adType=" + adType.toString();
    }

    /**
     * Fades the close icon to its final alpha and makes the close target clickable.
     */
    private void enableCloseButton() {
        if (adViewHolder != null && adViewHolder.closeIconView != null) {
            adViewHolder.closeIconView.animate().alpha(countdownAlphaEnd).setDuration(300).start();
        }
        setCloseClickable(true);
    }

    /**
     * Clears loading before the subclass hook so the hook can start a new request on this slot.
     * answersUnity is cleared only after the hook, so the hook can still read it.
     */
    private void finishLoadFailure(AdSlot slot, String message, int errorCode, long loadTimeMillis) {
        slot.loading = false;
        onLoadFailedInternal(slot, message, errorCode, loadTimeMillis);
        slot.answersUnity = false;
    }

    /**
     * Returns empty strings whenever the ad, response info or loaded adapter info is missing. The
     * adapter class name is lower-cased and loses the mediation package prefix, so
     * "com.google.ads.mediation.foo.FooAdapter" becomes "foo.fooadapter".
     */
    public static AdInfo getAdInfo(NativeAd ad) {
        AdInfo result = new AdInfo();
        if (ad == null) return result;

        ResponseInfo responseInfo = ad.getResponseInfo();
        if (responseInfo == null) return result;

        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo == null) return result;

        result.adSourceId = adapterResponseInfo.getAdSourceId();
        result.adapterClassName = adapterResponseInfo
                .getAdapterClassName()
                .toLowerCase(java.util.Locale.US)
                .replace("com.google.ads.mediation.", "");
        result.adSourceName = adapterResponseInfo.getAdSourceName().toLowerCase(java.util.Locale.US);
        return result;
    }

    /**
     * In plain mode 5 seconds shows as "5"; otherwise the number is put into the skip_in_format or
     * remaining_format string resource.
     */
    private String getCountdownText(TextView timeRemainingTextView, int seconds) {
        if (plainCountdownText) {
            return String.valueOf(seconds);
        }

        int textResId = openAdCountdownText ? R.string.skip_in_format : R.string.remaining_format;
        return timeRemainingTextView.getContext().getString(textResId, seconds);
    }

    /**
     * Maps the int from Unity to a scale type: 0 to 7 in the order of the cases below, and any
     * other value falls back to FIT_CENTER.
     */
    private ImageView.ScaleType getImageScaleType(int imageScaleType) {
        switch (imageScaleType) {
            case 0:
                return ImageView.ScaleType.CENTER;
            case 1:
                return ImageView.ScaleType.CENTER_CROP;
            case 2:
                return ImageView.ScaleType.CENTER_INSIDE;
            case 3:
                return ImageView.ScaleType.FIT_CENTER;
            case 4:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.FIT_START;
            case 6:
                return ImageView.ScaleType.FIT_XY;
            case 7:
                return ImageView.ScaleType.MATRIX;
            default:
                return ImageView.ScaleType.FIT_CENTER;
        }
    }

    /**
     * Maps 0 to 4 onto SDK aspect-ratio constants; any other value requests ANY.
     */
    private int getMediaAspectRatio(int mediaAspectRatio) {
        switch (mediaAspectRatio) {
            case 0:
                return NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_UNKNOWN;
            case 1:
                return NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY;
            case 2:
                return NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE;
            case 3:
                return NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_PORTRAIT;
            case 4:
                return NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_SQUARE;
        }
        return NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_ANY;
    }

    /**
     * Turns the SDK's AdValue precision int into a readable name; values other than 1, 2 and 3 are
     * reported as UNKNOWN.
     */
    private String getPreciseTypeName(int precisionType) {
        if (precisionType == 3) return "PRECISE";
        if (precisionType == 2) return "PUBLISHER_PROVIDED";
        if (precisionType == 1) return "ESTIMATED";
        return "UNKNOWN";
    }

    private String getResponseId(ResponseInfo responseInfo) {
        if (responseInfo == null) return "";
        String id = responseInfo.getResponseId();
        return id == null ? "" : id;
    }

    /**
     * True when the ad's loaded source matches the FB_AD_SOURCE_ID and FB_AD_SOURCE_NAME pair
     * under ShowConfig.matchesNetwork; a null ad gives empty info.
     */
    public static boolean isFacebookAd(NativeAd ad) {
        return ShowConfig.matchesNetwork(FB_AD_SOURCE_ID, FB_AD_SOURCE_NAME, getAdInfo(ad));
    }

    /**
     * A fixed requested orientation decides the result directly. Sensor-based, unspecified and
     * other values fall through to the current configuration's orientation.
     */
    public static boolean isLandscape(Activity activity) {
        int requestedOrientation = activity.getRequestedOrientation();

        switch (requestedOrientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                return true;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                return false;
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
            case ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR:
            case ActivityInfo.SCREEN_ORIENTATION_FULL_USER:
                break;
        }

        return activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Reports revenue for one paid event, tagged with the ad unit of the request that loaded the
     * ad.
     */
    private void onAdPaidEvent(AdValue adValue, String adUnitId) {
        long valueMicros = adValue.getValueMicros();
        String currencyCode = adValue.getCurrencyCode();
        String precisionType = getPreciseTypeName(adValue.getPrecisionType());
        if (isDebug) {
            LogDebug(
                    "Paid event. valueMicros=" + valueMicros
                            + ", currencyCode=" + currencyCode
                            + ", precisionType=" + precisionType
                            + ", adUnitId=" + adUnitId
            );
        }
        notifyPaid(valueMicros, currencyCode, precisionType, adUnitId);
    }

    private void onCloseButtonClicked() {
        userCloseAd();
    }

    /**
     * Fires LOAD_TIMEOUT_MILLIS after sendRequest. It does nothing if the slot has moved on to a
     * newer request, and it bumps the generation so that a late SDK response for this request is
     * treated as stale and its ad destroyed.
     */
    private void onLoadTimeout(AdSlot slot, int generation) {
        slot.timeoutRunnable = null;
        if (generation != slot.generation) {
            return;
        }

        // For a request started at elapsed time 10,000 ms and timing out at 40,000 ms, the
        // reported load time is 30,000 ms.
        long loadTimeMillis = SystemClock.elapsedRealtime() - slot.requestStartMillis;
        slot.generation++;
        LogWarning("Native ad load timed out. slot=" + slot.slotIndex
                + ", generation=" + generation
                + ", loadTimeMs=" + loadTimeMillis
                + ", timeoutMillis=" + LOAD_TIMEOUT_MILLIS
                + ", placement=" + adName);
        finishLoadFailure(
                slot,
                "Load timed out after " + LOAD_TIMEOUT_MILLIS + "ms",
                LOAD_TIMEOUT_ERROR_CODE,
                loadTimeMillis
        );
    }

    /**
     * Accepts an ad only if its request is still the slot's current generation. Otherwise the ad
     * is destroyed, because nothing else will hold or release it.
     */
    private void onNativeAdLoaded(AdSlot slot, NativeAd nativeAd, int callbackGeneration, String requestAdUnitId) {
        if (isDebug) {
            LogDebug(nativeAd.getResponseInfo().toString());
        }
        if (callbackGeneration != slot.generation) {
            if (isDebug) {
                LogDebug("Ignoring stale loaded ad. slot=" + slot.slotIndex
                        + ", callbackGeneration=" + callbackGeneration
                        + ", currentGeneration=" + slot.generation);
            }
            nativeAd.destroy();
            return;
        }

        // The timeout is cancelled only for a current ad, since a stale ad's generation already
        // differs from any pending timeout.
        cancelLoadTimeout(slot);

        slot.loading = false;
        // The paid listener is attached only to ads that are kept, and captures the ad unit of
        // this request.
        nativeAd.setOnPaidEventListener(adValue -> onAdPaidEvent(adValue, requestAdUnitId));
        onAdLoaded(slot, nativeAd);
        slot.answersUnity = false;
    }

    /**
     * Replaces any earlier timeout for the slot; the runnable captures the generation so
     * onLoadTimeout can tell whether its request is still current.
     */
    private void scheduleLoadTimeout(AdSlot slot, int generation) {
        cancelLoadTimeout(slot);
        Runnable runnable = () -> onLoadTimeout(slot, generation);
        slot.timeoutRunnable = runnable;
        loadHandler.postDelayed(runnable, LOAD_TIMEOUT_MILLIS);
    }

    /**
     * Builds one AdLoader request for a slot. A missing activity fails the slot at once with code
     * -1, and the generation is not bumped in that case.
     */
    private void sendRequest(AdSlot slot) {
        final String requestAdUnitId = adUnitIdForSlot(slot);
        slot.requestAdUnitId = requestAdUnitId;
        Activity activity = getActivity();
        if (activity == null) {
            LogError("sendRequest failed: Unity Activity is null. slot=" + slot.slotIndex);
            finishLoadFailure(slot, "Unity Activity is null", -1, 0L);
            return;
        }

        // The pre-increment gives every request a unique generation. All callbacks of this request
        // compare against it, so resetSlotRequest, a timeout or a newer request turns them stale.
        final int requestGeneration = ++slot.generation;
        // One-element holder filled by runSendRequestCallback and read by the impression and click
        // callbacks below, which have no other reference to the loaded ad.
        final NativeAd[] currentNativeAds = new NativeAd[1];

        if (isDebug) {
            LogDebug("Starting native ad load. slot=" + slot.slotIndex
                    + ", generation=" + requestGeneration
                    + ", answersUnity=" + slot.answersUnity
                    + ", requestAdUnitId=" + requestAdUnitId
                    + ", " + describeLoadParams());
        }

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(isMute)
                .build();

        final int adChoicesPosition;

        // Banner puts the AdChoices badge top-left and BannerCollapse top-right; every other ad
        // type uses bottom-right.
        if (adType == AdType.Banner) {
            adChoicesPosition = NativeAdOptions.ADCHOICES_TOP_LEFT;
        } else if (adType == AdType.BannerCollapse) {
            adChoicesPosition = NativeAdOptions.ADCHOICES_TOP_RIGHT;
        } else {
            adChoicesPosition = NativeAdOptions.ADCHOICES_BOTTOM_RIGHT;
        }

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setMediaAspectRatio(getMediaAspectRatio(mediaAspectRatio))
                .setAdChoicesPlacement(adChoicesPosition)
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(activity, requestAdUnitId)
                .withNativeAdOptions(adOptions)
                .forNativeAd(new AdLoadedListener(this, requestGeneration, slot, currentNativeAds, requestAdUnitId))
                .withAdListener(
                        new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // A failure from a request the slot has moved past is ignored, so
                                // it cannot clear the loading state of a newer request.
                                if (requestGeneration != slot.generation) {
                                    if (isDebug) {
                                        LogDebug("Ignoring stale load failure. slot=" + slot.slotIndex
                                                + ", callbackGeneration=" + requestGeneration
                                                + ", currentGeneration=" + slot.generation);
                                    }
                                    return;
                                }

                                cancelLoadTimeout(slot);
                                long loadTimeMillis = SystemClock.elapsedRealtime() - slot.requestStartMillis;
                                // A null error is reported with code -1 and the message "Error is
                                // null".
                                String errorMessage = loadAdError != null ? loadAdError.getMessage() : "Error is null";
                                int errorCode = loadAdError != null ? loadAdError.getCode() : -1;
                                if (isDebug) {
                                    LogDebug("Native ad failed to load. slot=" + slot.slotIndex
                                            + ", generation=" + requestGeneration
                                            + ", errorCode=" + errorCode
                                            + ", loadTimeMs=" + loadTimeMillis
                                            + ", " + errorMessage);
                                }
                                finishLoadFailure(slot, errorMessage, errorCode, loadTimeMillis);
                            }

                            @Override
                            public void onAdImpression() {
                                if (isDebug) {
                                    LogDebug("Ad impression recorded. placement=" + adName + ", slot=" + slot.slotIndex);
                                }
                                // The slot is marked consumed only if it still holds the ad this
                                // request loaded; once the slot holds a newer ad, an impression of
                                // the old one does not spend it.
                                NativeAd resolvedAd = currentNativeAds[0];
                                if (resolvedAd != null && slot.ad == resolvedAd) {
                                    slot.consumed = true;
                                }
                                notifyImpression(resolvedAd, currentAdIndex(),
                                        currentShowKind(), requestAdUnitId);
                            }

                            @Override
                            public void onAdClicked() {
                                if (isDebug) {
                                    LogDebug("Ad clicked. placement=" + adName + ", slot=" + slot.slotIndex);
                                }
                                notifyClicked(currentNativeAds[0], requestAdUnitId);
                                onAdClickedInternal();
                            }
                        }
                )
                .build();

        // The start time and timeout are set right before loadAd, so the measured load time covers
        // the SDK request.
        slot.requestStartMillis = SystemClock.elapsedRealtime();
        scheduleLoadTimeout(slot, requestGeneration);
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Positions the ad root inside the activity's decor view at pixel margins x and y with the
     * given size. The layout must already be inflated; if the root already sits in the decor view,
     * only its layout params change.
     */
    public void attachToDecor(Activity activity, int x, int y, int width, int height) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        if (adNativeViewGroup.getParent() != decorView) {
            if (adNativeViewGroup.getParent() != null) {
                clearAdViewFocus();
                ((ViewGroup) adNativeViewGroup.getParent()).removeView(adNativeViewGroup);
            }
            decorView.addView(adNativeViewGroup, layoutParams);
        } else {
            adNativeViewGroup.setLayoutParams(layoutParams);
        }
    }

    /**
     * Populates the view only when the ad differs from the one already bound, so repeated shows of
     * the same ad skip rebinding.
     */
    public void bindIfNeeded(NativeAd ad) {
        if (boundAd == ad) {
            return;
        }

        populateNativeAdView(ad);
    }

    /**
     * Raises both the root and the NativeAdView above sibling views and makes the root visible.
     */
    public void bringViewToFront() {
        adNativeViewGroup.bringToFront();
        adNativeViewGroup.setVisibility(View.VISIBLE);
        adViewHolder.adView.bringToFront();
    }

    /**
     * Drops every pending countdown task (show, unlock and tick) and stops the progress fill.
     */
    public void cancelCountdown() {
        countdownHandler.removeCallbacksAndMessages(null);
        cancelCloseProgress();
    }

    /**
     * Backs isAdLoaded and showBlockReason, so it decides whether showAd may go ahead.
     */
    public abstract boolean hasShowableAd();

    /**
     * Called only while an ad is showing; see onApplicationPause.
     */
    public abstract void onApplicationPauseInternal(boolean isPause);

    public abstract void onAdClickedInternal();

    /**
     * Called on the UI thread for an ad of the current generation. slot.loading is already false
     * and slot.answersUnity still holds its request-time value.
     */
    public abstract void onAdLoaded(AdSlot slot, NativeAd ad);

    public abstract void onDestroy();

    public abstract void onHide();

    /**
     * Called with slot.loading already false and answersUnity not yet cleared, for SDK errors,
     * timeouts and a missing activity.
     */
    public abstract void onLoadFailedInternal(AdSlot slot, String errorMessage, int errorCode, long loadTimeMillis);

    /**
     * Called on the UI thread after loadAd has stored the new load parameters.
     */
    public abstract void onLoadAdRequested(boolean resendOtherAds);

    /**
     * Called on the UI thread with isShowing already true. If it throws, showAd resets isShowing,
     * hides the root and reports a show failure.
     */
    public abstract void onShow(Activity activity, int x, int y, int sizeWidth, int sizeHeight, List<ShowConfig> showConfigs, boolean showOtherAdIfNeeded, boolean resizeIfNeeded, boolean isShowFromRestore, int parentWidthUnit);

    /**
     * Does nothing when there is no Unity activity; otherwise the teardown runs later on the UI
     * thread.
     */
    public void destroyAd() {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new NativeAdTask(this, NativeAdTask.DESTROY));
    }

    /**
     * Order matters here. The slot requests are reset first so in-flight callbacks turn stale.
     * Then come the subclass cleanup, detaching the view, stopping the countdown and emptying the
     * media view, and only after that are the slot ads destroyed.
     */
    private void destroyAdInternal() {
        if (isDebug) {
            LogDebug("destroyAd requested. placement=" + adName
                    + ", hasNativeAd=" + (adNative != null)
                    + ", hasView=" + (adNativeViewGroup != null)
                    + ", slots=" + describeSlots());
        }
        isShowing = false;
        adRenderedAtMillis = 0L;
        for (AdSlot slot : slots) {
            resetSlotRequest(slot);
        }
        onDestroy();

        if (adNativeViewGroup != null && adNativeViewGroup.getParent() != null) {
            clearAdViewFocus();
            ((ViewGroup) adNativeViewGroup.getParent()).removeView(adNativeViewGroup);
        }

        cancelCountdown();

        // The media view lets go of its content before the ads that own it are destroyed.
        if (adViewHolder != null && adViewHolder.mediaView != null) {
            adViewHolder.mediaView.setMediaContent(null);
        }

        for (AdSlot slot : slots) {
            slot.release();
        }
        adNative = null;
        boundAd = null;
        if (isDebug) {
            LogDebug("Ad destroyed");
        }
    }

    /**
     * Returns true when it had to inflate again, either because the layout id changed or because
     * the activity is different; the caller then knows the new view needs binding.
     */
    public boolean ensureInflatedLayout(Activity activity, int layoutId) {
        boolean layoutAlreadyInflated = adNativeViewGroup != null && inflatedLayoutId == layoutId;
        boolean sameActivity = inflateActivityRef != null && inflateActivityRef.get() == activity;

        if (layoutAlreadyInflated && sameActivity) {
            return false;
        }

        inflateAdView(activity, layoutId);
        return true;
    }

    public Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Returns the adapter's reported latency, or -1 when the ad or its response data is missing.
     */
    public long getLoadLatencyMillis(NativeAd ad) {
        if (ad == null) return -1L;

        ResponseInfo responseInfo = ad.getResponseInfo();
        if (responseInfo == null) return -1L;

        AdapterResponseInfo adapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
        if (adapterResponseInfo == null) return -1L;

        return adapterResponseInfo.getLatencyMillis();
    }

    /**
     * Prefers the lower-cased source name and falls back to the stripped adapter class name when
     * the name is empty.
     */
    public String getLoadedAdSourceName(NativeAd ad) {
        AdInfo adInfo = getAdInfo(ad);
        return !adInfo.adSourceName.isEmpty() ? adInfo.adSourceName : adInfo.adapterClassName;
    }

    /**
     * Does nothing when there is no Unity activity; otherwise hiding runs later on the UI thread.
     */
    public void hideAd() {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new NativeAdTask(this, NativeAdTask.HIDE));
    }

    /**
     * Hiding an already hidden ad only logs a warning. Otherwise the subclass hook runs first,
     * then the countdown stops, the root is hidden and Unity gets OnNativeAdClosed.
     */
    private void hideAdInternal() {
        if (isDebug) {
            LogDebug("hideAd requested. placement=" + adName + ", isShowing=" + isShowing);
        }
        if (!isShowing) {
            if (isDebug) {
                LogWarning("Ad is already hidden");
            }
            return;
        }

        isShowing = false;
        onHide();

        cancelCountdown();
        if (adNativeViewGroup != null) {
            adNativeViewGroup.setVisibility(View.GONE);
        }
        notifyClosed();
    }

    /**
     * Replaces any current view. The old root is detached, the new layout is inflated, and the
     * holder, bound ad, warning flag and progress animation are reset. The layout must contain a
     * view with id native_ad_view.
     */
    public void inflateAdView(Activity activity, int layoutId) {
        if (adNativeViewGroup != null && adNativeViewGroup.getParent() != null) {
            clearAdViewFocus();
            ((ViewGroup) adNativeViewGroup.getParent()).removeView(adNativeViewGroup);
        }
        if (isDebug) {
            LogDebug("Inflating ad layout " + activity.getResources().getResourceEntryName(layoutId) + ".xml");
        }
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the root's size and position come only from attachToDecor.
        adNativeViewGroup = (ViewGroup) layoutInflater.inflate(layoutId, null);
        // Keep the ad root out of keyboard/navigation focus traversal.
        adNativeViewGroup.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        adNativeViewGroup.setFocusable(false);
        adViewHolder = createAdViewHolder(adNativeViewGroup.findViewById(R.id.native_ad_view));
        boundAd = null;
        closeScaleUnsupportedWarned = false;
        cancelCloseProgress();

        // Records the icon's layout width and height as inflated from the layout.
        if (adViewHolder.iconView != null && adViewHolder.iconView.getLayoutParams() != null) {
            widthAdIcon = adViewHolder.iconView.getLayoutParams().width;
            heightAdIcon = adViewHolder.iconView.getLayoutParams().height;
        }
        inflateActivityRef = new WeakReference<>(activity);
        inflatedLayoutId = layoutId;
    }

    public boolean isAdLoaded() {
        return hasShowableAd();
    }

    /**
     * Null or empty text hides the view, so a missing asset leaves no blank gap; a null view is
     * skipped.
     */
    private void setTextAndVisibility(TextView textView, String text) {
        if (textView == null) return;

        if (text == null || text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Zero means the ad was never stored and counts as expired. A preload stored at 1,000 ms
     * expires once elapsed time reaches 3,601,000 ms.
     */
    public boolean isPreloadExpired(long preloadMillis) {
        if (preloadMillis == 0L) return true;
        return (SystemClock.elapsedRealtime() - preloadMillis) >= MAX_PRELOAD_LIFETIME_MILLIS;
    }

    /**
     * Without an activity it reports failure at once on the calling thread. Otherwise it stores
     * the parameters and calls onLoadAdRequested on the UI thread, so the fields are only written
     * there.
     */
    public void loadAd(String adUnitId, String adUnitId2, int mediaAspectRatio, int imageScaleType, boolean isMute, boolean isSupportMedia, boolean resendOtherAds) {
        Activity activity = getActivity();
        if (activity == null) {
            LogError("loadAd failed: Unity Activity is null");
            notifyLoadFailed("Unity Activity is null", -1, 0L, false, adUnitId);
            return;
        }

        activity.runOnUiThread(() -> {
            this.adUnitId = adUnitId;
            // adUnitId2 is kept non-null and trimmed, so later checks only need isEmpty.
            this.adUnitId2 = adUnitId2 == null ? "" : adUnitId2.trim();
            this.mediaAspectRatio = mediaAspectRatio;
            this.imageScaleType = imageScaleType;
            this.isMute = isMute;
            this.isSupportMedia = isSupportMedia;

            if (isDebug) {
                LogDebug("loadAd requested. showDouble=" + resendOtherAds
                        + ", " + describeLoadParams()
                        + ", slots=" + describeSlots());
            }

            onLoadAdRequested(resendOtherAds);
        });
    }

    /**
     * Overloads with no second ad unit and, below, with resendOtherAds false.
     */
    public void loadAd(String adUnitId, int mediaAspectRatio, int imageScaleType, boolean isMute, boolean isSupportMedia, boolean resendOtherAds) {
        loadAd(adUnitId, "", mediaAspectRatio, imageScaleType, isMute, isSupportMedia, resendOtherAds);
    }

    public void loadAd(String adUnitId, int mediaAspectRatio, int imageScaleType, boolean isMute, boolean isSupportMedia) {
        loadAd(adUnitId, mediaAspectRatio, imageScaleType, isMute, isSupportMedia, false);
    }

    /** Resolves the ad unit id to request for the given slot. */
    public String adUnitIdForSlot(AdSlot slot) {
        return adUnitId;
    }

    /**
     * Uses the elapsed-realtime clock, so the value is not affected by changes to the wall clock.
     */
    public void markRendered() {
        adRenderedAtMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Falls back to adNative when the request's ad is unknown. A null adUnitId is dropped from the
     * payload, because org.json removes a key put with a null value.
     */
    public void notifyClicked(NativeAd ad, @Nullable String adUnitId) {
        NativeAd resolved = ad != null ? ad : adNative;
        AdInfo adInfo = getAdInfo(resolved);
        sendUnityEvent("OnNativeAdClicked",
                "adSourceId", adInfo.adSourceId,
                "adapterClassName", adInfo.adapterClassName,
                "adSourceName", adInfo.adSourceName,
                "layout", currentLayoutName(),
                "adUnitId", adUnitId);
    }

    public void notifyClosed() {
        sendUnityEvent("OnNativeAdClosed");
    }


    /** Index of the ad being shown, reported with impressions. */
    public int currentAdIndex() {
        return 1;
    }

    /** Why this ad appeared, reported with impressions. */
    public String currentShowKind() {
        return "first";
    }

    /**
     * Reports the impression with its source, layout, index and show kind; a null showKind is sent
     * as "first".
     */
    public void notifyImpression(NativeAd ad, int adIndex, String showKind,
                                 @Nullable String adUnitId) {
        NativeAd resolved = ad != null ? ad : adNative;
        AdInfo adInfo = getAdInfo(resolved);
        sendUnityEvent("OnNativeAdImpression",
                "adSourceId", adInfo.adSourceId,
                "adapterClassName", adInfo.adapterClassName,
                "adSourceName", adInfo.adSourceName,
                "layout", currentLayoutName(),
                "adIndex", adIndex,
                "showKind", showKind != null ? showKind : "first",
                "adUnitId", adUnitId);
    }

    /**
     * The skipEmptyAd2Check flag is sent to Unity under the key isAdPreload, and a null ad unit is
     * sent as an empty string.
     */
    public void notifyLoadFailed(String errorMessage, int errorCode, long loadTimeMillis, boolean skipEmptyAd2Check, @Nullable String adUnitId) {
        sendUnityEvent("OnNativeAdLoadFailed", "error", errorMessage, "errorCode", errorCode, "loadTimeMs", loadTimeMillis, "isAdPreload", skipEmptyAd2Check, "adUnitId",
                adUnitId == null ? "" : adUnitId);
    }

    /**
     * slotIndex must be a valid index into slots, since the payload reads that slot's
     * requestAdUnitId.
     */
    public void notifyLoaded(NativeAd ad, int slotIndex, boolean isAuto, boolean isReplacing, int lastLoadStatus) {
        String adSource = getLoadedAdSourceName(ad);
        long loadTime = getLoadLatencyMillis(ad);
        if (isDebug) {
            // In debug builds ad.getImages() is sized for the log line, so this method expects a
            // non-null ad.
            ResponseInfo responseInfo = ad.getResponseInfo();
            LogDebug("Native ad loaded. slot=" + slotIndex
                    + ", adSource=" + adSource
                    + ", loadTimeMs=" + loadTime
                    + ", responseId=" + getResponseId(responseInfo)
                    + ", hasMedia=" + (ad.getMediaContent() != null)
                    + ", imageCount=" + ad.getImages().size()
                    + ", isAdPreload=" + isAuto
                    + ", isReused=" + isReplacing
                    + ", showAs=" + lastLoadStatus
                    + ", adUnitId=" + slots[slotIndex].requestAdUnitId);
        }
        sendUnityEvent("OnNativeAdLoaded",
                "adSource", adSource,
                "loadTimeMs", loadTime,
                "isAdPreload", isAuto,
                "isReused", isReplacing,
                "showAs", lastLoadStatus,
                "adUnitId", slots[slotIndex].requestAdUnitId);
    }

    public void notifyOpened() {
        sendUnityEvent("OnNativeAdOpened");
    }

    /**
     * A null adUnitId is left out of the payload, because org.json drops keys put with null
     * values.
     */
    public void notifyPaid(long valueMicros, String currencyCode, String precisionType, @Nullable String adUnitId) {
        sendUnityEvent("OnNativeAdPaid",
                "valueMicros", valueMicros,
                "currencyCode", currencyCode,
                "precisionType", precisionType,
                "adUnitId", adUnitId);
    }

    public void notifyShowFailed(String errorMessage) {
        sendUnityEvent("OnNativeAdShowFailed", "error", errorMessage);
    }

    public void notifyUserClose() {
        sendUnityEvent("OnNativeAdUserClose");
    }

    /**
     * Pause and resume are passed on only while an ad is showing.
     */
    public final void onApplicationPause(boolean pause) {
        if (!isShowing) return;
        if (isDebug) {
            LogDebug("onApplicationPause. pause=" + pause + ", placement=" + adName);
        }
        onApplicationPauseInternal(pause);
    }

    /**
     * Hook called just before a slot's request is sent; empty by default.
     */
    public void onLoadStart(AdSlot slot) {

    }

    /** Returns true when the subclass handles the close unlock itself, so the close button is not enabled here. */
    public boolean onCloseUnlock() {
        return false;
    }

    /**
     * Return true to take over a user close; userCloseAd then does not send OnNativeAdUserClose.
     */
    public boolean onUserCloseIntercept() {
        return false;
    }

    /**
     * Fills the current holder from the ad. The headline and icon views are used without null
     * checks, so every layout needs them. A media view with content takes priority over the main
     * image, and the image falls back from the media's main image to the first ad image.
     */
    public void populateNativeAdView(NativeAd nativeAd) {
        AdViewHolder viewHolder = adViewHolder;
        if (isDebug) {
            LogDebug(
                    "Populating native ad view. placement=" + adName
                            + ", hasHeadline=" + !isNullOrEmpty(nativeAd.getHeadline())
                            + ", hasBody=" + !isNullOrEmpty(nativeAd.getBody())
                            + ", hasCta=" + !isNullOrEmpty(nativeAd.getCallToAction())
                            + ", hasIcon=" + (nativeAd.getIcon() != null)
                            + ", hasRating=" + (nativeAd.getStarRating() != null)
                            + ", supportMedia=" + isSupportMedia
                            + ", adType=" + adType.toString()
            );
        }
        viewHolder.headlineView.setText(nativeAd.getHeadline());
        setTextAndVisibility(viewHolder.bodyView, nativeAd.getBody());
        setTextAndVisibility(viewHolder.ctaView, nativeAd.getCallToAction());
        setTextAndVisibility(viewHolder.advertiserView, nativeAd.getAdvertiser());

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon != null) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageDrawable(icon.getDrawable());
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }

        if (viewHolder.ratingBar != null) {
            Double starRating = nativeAd.getStarRating();
            if (starRating != null) {
                viewHolder.ratingBar.setVisibility(View.VISIBLE);
                viewHolder.ratingBar.setRating(starRating.floatValue());
            } else {
                viewHolder.ratingBar.setVisibility(View.GONE);
            }
        }

        MediaContent mediaContent = nativeAd.getMediaContent();
        // Media wins only when the layout has a MediaView and the ad has media content; both are
        // needed.
        boolean hasMediaVideo = viewHolder.mediaView != null && mediaContent != null;

        if (viewHolder.mainImageView != null) {
            if (!hasMediaVideo) {
                Drawable drawable = mediaContent != null ? mediaContent.getMainImage() : null;
                if (drawable == null) {
                    List<NativeAd.Image> images = nativeAd.getImages();
                    if (!images.isEmpty() && images.get(0) != null) {
                        drawable = images.get(0).getDrawable();
                        if (isDebug) {
                            LogDebug("Fallback image applied. imageCount=" + images.size());
                        }
                    } else {
                        LogWarning("Native ad has no fallback images. placement=" + adName);
                    }
                }
                if (drawable != null) {
                    viewHolder.mainImageView.setImageDrawable(drawable);
                    viewHolder.mainImageView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mainImageView.setImageDrawable(null);
                    viewHolder.mainImageView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mainImageView.setVisibility(View.GONE);
            }
        }

        if (viewHolder.mediaView != null) {
            if (hasMediaVideo) {
                viewHolder.mediaView.setMediaContent(mediaContent);
                viewHolder.mediaView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.mediaView.setVisibility(View.GONE);
            }
        }

        // The ad is attached after every asset view has been filled and set visible or hidden.
        viewHolder.adView.setNativeAd(nativeAd);

        boundAd = nativeAd;
    }

    /** Resolves the config for the current ad from the parsed list. */
    public ShowConfig resolveShowConfig(List<ShowConfig> showConfigs) {
        return ShowConfig.resolve(showConfigs, adNative, isDebug);
    }

    /** Starts the close-button countdown for the given config. */
    public void setupCountdown(ShowConfig config, float closeAlphaStart, float countdownAlphaShow, float countdownAlphaEnd, boolean myClickEnabled) {
        // Earlier timers are cleared first so a previous countdown cannot unlock or tick this one.
        cancelCountdown();
        if (adViewHolder == null) return;

        adCountdownSeconds = config.timeRemaining;
        this.countdownAlphaShow = countdownAlphaShow;
        this.countdownAlphaEnd = countdownAlphaEnd;

        myClickArmed = myClickEnabled && config.myClick;
        if (isDebug) {
            LogDebug("setupCountdown. adSourceId=" + config.adSourceId
                    + ", adSourceName=" + config.adSourceName
                    + ", timeRemaining=" + config.timeRemaining
                    + ", timeShowClose=" + config.timeShowClose
                    + ", timeCanClickClose=" + config.timeCanClickClose
                    + ", alphaStart=" + closeAlphaStart
                    + ", alphaShow=" + countdownAlphaShow
                    + ", alphaEnd=" + countdownAlphaEnd
                    + ", myClick=" + config.myClick
                    + ", myClickArmed=" + myClickArmed
                    + ", reloadOnClick=" + config.reloadOnClick
                    + ", closeScale=" + config.closeScale);
        }

        applyCloseScale(config.closeScale);

        // When all three times are zero or negative, the countdown is skipped and the close button
        // is unlocked at once.
        if (config.timeRemaining <= 0 && config.timeShowClose <= 0 && config.timeCanClickClose <= 0) {
            enableCloseImmediately(countdownAlphaEnd);
            return;
        }

        // Reset view state
        if (adViewHolder.timeGroup != null) {
            adViewHolder.timeGroup.setVisibility(View.VISIBLE);
        }
        if (adViewHolder.closeIconView != null) {
            adViewHolder.closeIconView.setVisibility(View.VISIBLE);
            adViewHolder.closeIconView.setAlpha(closeAlphaStart);
        }
        // Locked first; it unlocks after timeCanClickClose, or right away below when that time is
        // not positive.
        setCloseClickable(false);
        if (adViewHolder.countdownTextView != null) {
            adViewHolder.countdownTextView.setVisibility(View.VISIBLE);
        }

        if (config.timeShowClose > 0) {
            // Config times are in seconds and are converted to handler milliseconds.
            countdownHandler.postDelayed(showCloseButtonRunnable, config.timeShowClose * 1000L);
        } else if (adViewHolder.closeIconView != null) {
            adViewHolder.closeIconView.setAlpha(countdownAlphaShow);
        }

        if (config.timeCanClickClose > 0) {
            countdownHandler.postDelayed(enableCloseButtonRunnable, config.timeCanClickClose * 1000L);
        } else {
            enableCloseButton();
        }

        // The first tick is posted with no delay, so the starting count shows at once.
        countdownHandler.post(updateTimerTextRunnable);

        startCloseProgress(config);
    }

    /**
     * Uses one alpha for both the shown and the unlocked close icon.
     */
    public void setupCountdown(ShowConfig config, float closeAlphaStart, float countdownAlpha, boolean myClickEnabled) {
        setupCountdown(config, closeAlphaStart, countdownAlpha, countdownAlpha, myClickEnabled);
    }

    /**
     * Builds the payload from alternating key and value arguments, with adName always first. A
     * trailing unpaired argument is ignored and null values are dropped. If JSON building throws,
     * a minimal adName-only payload is sent so the event still reaches Unity.
     */
    private void sendUnityEvent(String event, Object... pairs) {
        try {
            JSONObject json = new JSONObject();
            json.put("adName", adName);
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put(String.valueOf(pairs[i]), pairs[i + 1]);
            }
            sendUnityMessage(event, json.toString());
        } catch (JSONException e) {
            LogError("Build JSON payload failed: " + e.getMessage(), e);
            sendUnityMessage(event, "{\"adName\":\"" + adName + "\"}");
        }
    }

    /**
     * Unity's static UnitySendMessage delivers the payload to the named GameObject's method.
     */
    private void sendUnityMessage(String event, String payload) {
        UnityPlayer.UnitySendMessage(UNITY_RECEIVER, event, payload);
    }

    /**
     * The close button is preferred over the icon as the click target. When both exist, the icon
     * is always made unclickable so only the button closes the ad.
     */
    private void setCloseClickable(boolean clickable) {
        if (adViewHolder == null) return;

        View closeButton = adViewHolder.closeButton;
        View closeIcon = adViewHolder.closeIconView;
        View clickable1 = closeButton != null ? closeButton : closeIcon;
        if (clickable1 == null) return;

        if (closeButton != null && closeIcon != null) {
            closeIcon.setOnClickListener(null);
            closeIcon.setClickable(false);
        }

        if (clickable) {
            clickable1.setClickable(true);
            clickable1.setOnClickListener(new ClickListener(this, ClickListener.CLOSE));
        } else {
            clickable1.setOnClickListener(null);
            clickable1.setClickable(false);
        }
    }

    /**
     * Skips any countdown: timers stop, fills show full, the icon goes to the end alpha and
     * becomes clickable, and the text shows tap_to_continue or hides. The counters are reset even
     * when there is no holder.
     */
    public void enableCloseImmediately(float countdownAlphaEnd) {
        cancelCountdown();
        completeCloseProgress();
        adCountdownSeconds = 0;
        myClickArmed = false;
        if (adViewHolder == null) return;

        if (isDebug) {
            LogDebug("enableCloseImmediately on resume. placement=" + adName + ", alphaEnd=" + countdownAlphaEnd);
        }
        if (adViewHolder.timeGroup != null) {
            adViewHolder.timeGroup.setVisibility(View.VISIBLE);
        }
        if (adViewHolder.closeIconView != null) {
            adViewHolder.closeIconView.setVisibility(View.VISIBLE);
            adViewHolder.closeIconView.setAlpha(countdownAlphaEnd);
        }
        setCloseClickable(true);
        if(adViewHolder.countdownTextView != null){
            if(openAdCountdownText){
                adViewHolder.countdownTextView.setText(R.string.tap_to_continue);
            }
            else {
                adViewHolder.countdownTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies the config's close scale before the immediate unlock.
     */
    public void enableCloseImmediately(ShowConfig config, float countdownAlphaEnd) {
        applyCloseScale(config.closeScale);
        enableCloseImmediately(countdownAlphaEnd);
    }

    /**
     * Collapses a fill to zero width anchored at its left edge.
     */
    private static void resetFill(View fill) {
        if (fill == null) return;
        fill.setPivotX(0f);
        fill.setScaleX(0f);
    }

    /**
     * Bumping the generation makes every pending callback and timeout of the current request
     * stale, and clears the slot's load flags.
     */
    private void resetSlotRequest(AdSlot slot) {
        cancelLoadTimeout(slot);
        slot.generation++;
        slot.loading = false;
        slot.answersUnity = false;
    }

    /** Each slot as index:state (loading/empty/consumed/expired/fresh) for logs. */
    public String describeSlots() {
        long now = SystemClock.elapsedRealtime();
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < slots.length; i++) {
            if (i > 0) sb.append(' ');
            sb.append(slots[i].describeState(now));
        }
        return sb.append(']').toString();
    }

    /**
     * Returns null when showing may go ahead; otherwise the text is reported to Unity as the show
     * failure.
     */
    public String showBlockReason() {
        return hasShowableAd() ? null : "Ad is not loaded yet";
    }

    /**
     * Returns whether a request was actually sent. A second call on a loading slot sends nothing,
     * but resendOtherAds true still sets answersUnity on the in-flight request.
     */
    public final boolean startLoad(AdSlot slot, boolean resendOtherAds) {
        if (slot.loading) {
            if (resendOtherAds) slot.answersUnity = true;
            if (isDebug) {
                LogDebug("Load already in progress on slot " + slot.slotIndex
                        + ", skipping duplicate request: " + adName);
            }
            return false;
        }

        slot.loading = true;
        // A new request starts with answersUnity equal to this call's flag, dropping any value
        // left from before.
        slot.answersUnity = resendOtherAds;
        onLoadStart(slot);
        sendRequest(slot);
        return true;
    }

    /**
     * Config JSON is parsed on the UI thread. A missing activity fails at once on the calling
     * thread.
     */
    public void showAd(
            int x, int y, int sizeWidth, int sizeHeight, String showConfigJson, boolean showOtherAdIfNeeded,
            boolean resizeIfNeeded, boolean isShowFromRestore, int parentWidthUnit
    ) {
        Activity activity = getActivity();
        if (activity == null) {
            LogError("Unity Activity is null");
            notifyShowFailed("Unity Activity is null");
            return;
        }

        activity.runOnUiThread(() -> {
            List<ShowConfig> showConfigs = ShowConfig.parse(showConfigJson);
            if (isDebug) {
                LogDebug("showAd requested. placement=" + adName
                        + ", x=" + x
                        + ", y=" + y
                        + ", width=" + sizeWidth
                        + ", height=" + sizeHeight
                        + ", configCount=" + showConfigs.size()
                        + ", showDouble=" + showOtherAdIfNeeded
                        + ", collapse=" + resizeIfNeeded
                        + ", isShowFromRestore=" + isShowFromRestore
                        + ", showAs=" + parentWidthUnit
                        + ", isShowing=" + isShowing
                        + ", slots=" + describeSlots());
                LogDebug("Raw showConfigJson: " + showConfigJson);
                LogDebug("Parse showConfigJson: " + ShowConfig.toJson(showConfigs));
            }

            // The block reason is checked before isShowing, so a call made while showing with
            // nothing showable still reports a show failure.
            String blockReason = showBlockReason();
            if (blockReason != null) {
                LogWarning("showAd failed: " + blockReason
                        + ". placement=" + adName
                        + ", slots=" + describeSlots());
                notifyShowFailed(blockReason);
                return;
            }

            if (isShowing) {
                if (isDebug) {
                    LogWarning("Ad is already showing");
                }
                return;
            }

            // isShowing is set before onShow runs, so a show request queued during onShow returns
            // early.
            this.isShowing = true;
            try {
                onShow(activity, x, y, sizeWidth, sizeHeight, showConfigs, showOtherAdIfNeeded, resizeIfNeeded, isShowFromRestore, parentWidthUnit);
            } catch (Exception e) {
                this.isShowing = false;
                cancelCountdown();
                if (adNativeViewGroup != null) {
                    adNativeViewGroup.setVisibility(View.GONE);
                }
                LogError("onShow failed: " + e.getMessage(), e);
                notifyShowFailed("Show failed: " + e.getMessage());
            }
        });
    }

    /**
     * Runs two fill stages: the first lasts until the close icon shows, the second until it
     * unlocks. With timeShowClose 2 and timeCanClickClose 5 they last 2000 ms and then 3000 ms.
     * Layouts with neither fill view are skipped.
     */
    private void startCloseProgress(ShowConfig config) {
        if (adViewHolder == null || (adViewHolder.progressFill1 == null && adViewHolder.progressFill2 == null)) return;

        cancelCloseProgress();

        if (adViewHolder.progressGroup != null) {
            adViewHolder.progressGroup.setVisibility(View.VISIBLE);
        }

        resetFill(adViewHolder.progressFill1);
        resetFill(adViewHolder.progressFill2);

        long fill1Duration = Math.max(0, config.timeShowClose) * 1000L;
        // When timeCanClickClose is not larger than timeShowClose, the second stage gets zero
        // duration and jumps to full as soon as the first ends.
        long fill2Duration = Math.max(0,config.timeCanClickClose * 1000L - fill1Duration);

        animateFill(
                adViewHolder.progressFill1,
                fill1Duration,
                0,
                () -> animateFill(adViewHolder.progressFill2, fill2Duration, 0, null)
        );
    }

    /**
     * Sends OnNativeAdUserClose unless the subclass intercepts the close; the ad itself is not
     * hidden here.
     */
    private void userCloseAd() {
        if (isDebug) {
            LogDebug("User close ad. placement=" + adName);
        }
        if (onUserCloseIntercept()) {
            return;
        }
        notifyUserClose();
    }

    /**
     * A total of zero or less hides the counter; index 2 of total 3 is written with the
     * num_ad_format string resource.
     */
    public void updateNumAdShown(int currentIndex, int totalShowCount) {
        if (adViewHolder == null || adViewHolder.numAdShownView == null) return;

        if (totalShowCount <= 0) {
            adViewHolder.numAdShownView.setVisibility(View.GONE);
            return;
        }

        adViewHolder.numAdShownView.setVisibility(View.VISIBLE);
        adViewHolder.numAdShownView.setText(
                adViewHolder.numAdShownView.getContext().getString(
                        R.string.num_ad_format,
                        currentIndex,
                        totalShowCount
                )
        );
    }

    /**
     * Every log line carries the "[SDK]: CKNativeAd: " prefix in front of the message.
     */
    public void LogDebug(String message) {
        Log.d(TAG, "[SDK]: " + TAG + ": " + message);
    }

    public void LogError(String message) {
        Log.e(TAG, "[SDK]: " + TAG + ": " + message);
    }

    public void LogError(String message, Throwable throwable) {
        Log.e(TAG, "[SDK]: " + TAG + ": " + message, throwable);
    }

    public void LogWarning(String message) {
        Log.w(TAG, "[SDK]: " + TAG + ": " + message);
    }

    /**
     * Every field starts as an empty string, so callers can use isEmpty on these fields without a
     * null check.
     */
    public static class AdInfo {
        public String adSourceId = "";
        public String adapterClassName = "";
        public String adSourceName = "";
    }

    /**
     * Each field is null when the inflated layout has no view with that id.
     */
    public static class AdViewHolder {
        NativeAdView adView;
        TextView headlineView;
        TextView bodyView;
        TextView ctaView;
        ImageView iconView;
        RatingBar ratingBar;
        TextView advertiserView;
        ImageView mainImageView;
        MediaView mediaView;
        View timeGroup;
        TextView countdownTextView;
        View closeIconView;
        View progressGroup;
        View progressFill1;
        View progressFill2;
        View closeButton;
        TextView numAdShownView;
        View clickOverlay;

        ImageView appIconView;

        TextView appNameView;
    }

    /** A load slot: the loaded ad and the state of its in-flight request. */
    public static final class AdSlot {
        final int slotIndex;

        /**
         * The stored ad; release destroys it, and replaceAd hands back the previous one.
         */
        NativeAd ad;

        /**
         * True from startLoad until the request's callback, its timeout or a reset; startLoad
         * refuses a second request while it is set.
         */
        boolean loading;

        /**
         * Set from startLoad's resendOtherAds, raised by a duplicate request, and cleared after
         * each outcome once the subclass hook has run.
         */
        boolean answersUnity;
        /**
         * Incremented for every new request, timeout and reset; callbacks carrying a different
         * value are treated as stale.
         */
        int generation;
        String requestAdUnitId = "";
        long requestStartMillis;
        /**
         * The pending timeout posted on loadHandler, or null when none is pending.
         */
        Runnable timeoutRunnable;

        /** Set once the slot's ad has recorded an impression. */
        boolean consumed;

        /** Time the ad was stored; drives MAX_PRELOAD_LIFETIME_MILLIS expiry. */
        long adLoadedAtMillis;

        public AdSlot(int slotIndex) {
            this.slotIndex = slotIndex;
        }

        /**
         * Priority runs loading, empty, consumed, expired, fresh, so a slot that is loading while
         * holding an ad is described as loading.
         */
        public String describeState(long now) {
            String state = loading ? "loading"
                    : ad == null ? "empty"
                    : consumed ? "consumed"
                    : isExpired(now) ? "expired" : "fresh";
            return slotIndex + ":" + state;
        }

        /**
         * An empty slot never counts as expired.
         */
        public boolean isExpired(long now) {
            return ad != null && now - adLoadedAtMillis >= MAX_PRELOAD_LIFETIME_MILLIS;
        }

        /**
         * A slot can be shown only while it holds an ad that has recorded no impression and is
         * under one hour old.
         */
        public boolean isAvailable(long now) {
            return ad != null && !consumed && !isExpired(now);
        }

        public boolean isEmpty() {
            return ad == null;
        }

        /**
         * Destroys the held ad and resets the slot's ad state; the request state is left to
         * resetSlotRequest.
         */
        public void release() {
            if (ad != null) {
                ad.destroy();
            }
            ad = null;
            adLoadedAtMillis = 0L;
            consumed = false;
        }

        /**
         * Restarts the expiry clock and clears consumed. The displaced ad is returned, not
         * destroyed, so the caller must release it.
         */
        public NativeAd replaceAd(NativeAd incoming, long now) {
            NativeAd displaced = ad;
            ad = incoming;
            adLoadedAtMillis = now;
            consumed = false;
            return displaced;
        }

    }
}
