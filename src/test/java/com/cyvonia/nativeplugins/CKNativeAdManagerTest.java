/*
 * Runs the native ad plug-in under Robolectric and calls CKNativeAdManager the way Unity does. It
 * then checks the lines written to System.out, which are what Unity receives. Each test first
 * creates placements by type and refresh delay, then loads, shows, hides or destroys ads while
 * moving the paused main looper clock by hand. Loads finish after AdLoader.latencyMillis and
 * impressions arrive about a second after a show, so the idle lengths are chosen to land just
 * before or after those moments. Event counts are cumulative over the whole test, because every
 * lookup parses the entire captured output again.
 */
package com.cyvonia.nativeplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Drives the plug-in as Unity does, through CKNativeAdManager, and reads what Unity receives. */
@RunWith(RobolectricTestRunner.class)
public class CKNativeAdManagerTest {
    /**
     * An ad source that tests assign to AdLoader.adSource. While it is set, layout names end in
     * "_11" rather than the "_01" seen with the null default.
     */
    private static final String[] META = {"11198165126854996598", "Meta Audience Network",
            "com.google.ads.mediation.facebook.FacebookMediationAdapter"};
    /**
     * One timing entry: a 1 s countdown, a close button that appears at once but can be tapped
     * only after 1 s. Tests idle 1100 ms to get past that point.
     */
    private static final String QUICK_CLOSE = "[{\"timeRemaining\":1,\"timeShowClose\":0,\"timeCanClickClose\":1}]";

    /**
     * Holds everything printed to System.out. The received helper reads Unity's messages from here
     * as lines of the form "NativeAdReceiver <event> <json>".
     */
    private final ByteArrayOutputStream unity = new ByteArrayOutputStream();
    private PrintStream stdout;
    private Activity activity;
    private CKNativeAdManager manager;

    @Before
    public void setUp() {
        // The real stdout is kept so that tearDown can restore it. The replacement PrintStream
        // auto-flushes, so output is in the buffer as soon as it is printed.
        stdout = System.out;
        System.setOut(new PrintStream(unity, true));
        // AdLoader's settings are static and outlive each test, so they are reset here. A 100 ms
        // latency means idle(200) is enough to finish a load.
        AdLoader.adSource = null;
        AdLoader.latencyMillis = 100L;
        // Frames come only as the clock is moved, so that animations do not move it themselves.
        ShadowChoreographer.setPaused(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager finds its activity through UnityPlayer.currentActivity, so this must be set
        // before any call that adds a view.
        UnityPlayer.currentActivity = activity;
        manager = new CKNativeAdManager(true);
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
    }

    private List<JSONObject> received(String event) throws Exception {
        // The whole buffer is split every time, so the list covers every event since setUp. For
        // example, a second banner load makes received("OnNativeAdLoaded") return two payloads.
        List<JSONObject> payloads = new ArrayList<>();
        String prefix = "NativeAdReceiver " + event + " ";
        for (String line : unity.toString().split("\n")) {
            if (line.startsWith(prefix)) payloads.add(new JSONObject(line.substring(prefix.length())));
        }
        return payloads;
    }

    private JSONObject last(String event) throws Exception {
        List<JSONObject> payloads = received(event);
        // Returns null rather than throwing when the event never arrived; tests use this with
        // assertNull.
        return payloads.isEmpty() ? null : payloads.get(payloads.size() - 1);
    }

    /** Moves the clock one frame at a time, so that every frame is drawn. */
    private static void idle(long millis) {
        // Steps of at most 16 ms, so idle(40) runs 16, 16 and 8 ms. Each step draws one frame
        // while the choreographer is paused.
        for (long step; millis > 0; millis -= step) {
            step = Math.min(millis, 16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
        }
    }

    private void load(String placement, String adUnitId, String adUnitId2, boolean both) {
        // The counts and flags passed here are the same for every test; only the ad unit ids and
        // the "both" flag vary.
        manager.loadAd(placement, adUnitId, adUnitId2, 1, 3, true, true, both);
    }

    private void show(String placement, String configJson, boolean showDouble, int showAs) {
        // Margins 10 and 20 and width 300 are checked against the bound view's layout params in
        // the banner test.
        manager.showAd(placement, 10, 20, 300, 400, configJson, showDouble, false, false, showAs);
    }

    /** Loads, shows until the impression, and gives the layout that the impression names. */
    private String shownLayout(String placement, int showAs) throws Exception {
        // Loads again on every call, so a fullscreen placement that was used up by the previous
        // impression is filled again. The 200 ms covers the load latency and the 1100 ms covers
        // the delay before the impression.
        load(placement, "unit", "", false);
        idle(200);
        show(placement, "", false, showAs);
        idle(1100);
        String layout = last("OnNativeAdImpression").getString("layout");
        manager.hideAd(placement);
        return layout;
    }

    private View view(int id) {
        return activity.getWindow().getDecorView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    @Test
    public void createAdPlacementPicksTheClassByTypeIgnoresRepeatsAndRaisesShortDelays() throws Exception {
        // Type 0 gives a banner, 3 an mrec, 4 a collapse banner, and 1 or -1 a fullscreen ad. The
        // second "banner" call with type 1 is ignored, because the placement still shows a banner
        // layout.
        manager.createAdPlacement("banner", 0, 0);
        manager.createAdPlacement("banner", 1, 0);
        manager.createAdPlacement("mrec", 3, 0);
        manager.createAdPlacement("inter", 1, 0);
        manager.createAdPlacement("other", -1, 0);
        manager.createAdPlacement("collapse", 4, 0);
        assertEquals("native_banner_01", shownLayout("banner", 0));
        assertEquals("native_mrec_01", shownLayout("mrec", 0));
        assertTrue(shownLayout("inter", 0).startsWith("native_fullscreen_0"));
        assertTrue(shownLayout("other", 0).startsWith("native_fullscreen_0"));
        assertEquals("native_banner_collapse_01", shownLayout("collapse", 0));

        // A refresh delay of 3 s is raised. With 1.1 s of visible time during shownLayout plus 4 s
        // shown here, about 5.1 s in all, there is no reload yet. After 1.1 s more, a reload has
        // arrived.
        manager.createAdPlacement("refresh", 0, 3);
        shownLayout("refresh", 0);
        manager.showAd("refresh", 0, 0, 300, 100, "", false, false, false, 0);
        idle(4000);
        assertEquals(1, received("OnNativeAdLoaded").stream().filter(p -> p.optString("adName").equals("refresh")).count());
        idle(1100);
        assertEquals(2, received("OnNativeAdLoaded").stream().filter(p -> p.optString("adName").equals("refresh")).count());
    }

    @Test
    public void bannerLoadAnswersFailsWithBackoffTimesOutAndReusesAFreshAd() throws Exception {
        manager.createAdPlacement("banner", 0, 30);
        load("banner", "unit", "", false);
        idle(200);
        assertEquals("unit", last("OnNativeAdLoaded").getString("adUnitId"));
        // Loading an ad that is already fresh answers Unity at once, with no idle, and marks the
        // answer as reused.
        load("banner", "unit", "", false);
        assertEquals(2, received("OnNativeAdLoaded").size());
        assertTrue(last("OnNativeAdLoaded").getBoolean("isReused"));

        manager.createAdPlacement("failing", 0, 30);
        // An empty ad unit id makes the loader fail with an invalid request. The immediate retry
        // is refused with the backoff code, without asking the loader.
        load("failing", "", "", true);
        idle(200);
        assertEquals(AdLoader.ERROR_CODE_INVALID_REQUEST, last("OnNativeAdLoadFailed").getInt("errorCode"));
        load("failing", "unit", "", true);
        assertEquals(CKNativeAdBase.LOAD_BACKOFF_ERROR_CODE, last("OnNativeAdLoadFailed").getInt("errorCode"));

        manager.createAdPlacement("slow", 0, 30);
        // With 40 s latency, the 30 s timeout reports a failure first. When the late ad arrives at
        // 40 s it is neither reported, since the count stays at the banner's two, nor kept.
        AdLoader.latencyMillis = 40_000L;
        load("slow", "unit", "", false);
        idle(30_000);
        assertEquals(CKNativeAdBase.LOAD_TIMEOUT_ERROR_CODE, last("OnNativeAdLoadFailed").getInt("errorCode"));
        idle(10_000);
        assertEquals(2, received("OnNativeAdLoaded").size());
        assertFalse(manager.isAdLoaded("slow"));
    }

    @Test
    public void fullscreenLoadFillsOneOrTwoSlotsAndAnswersUnityOnce() throws Exception {
        manager.createAdPlacement("single", 1, 0);
        // With "both" false only the first slot is filled, so the second unit id is ignored and
        // Unity gets one answer.
        load("single", "unit", "unit-2", false);
        idle(200);
        assertEquals(1, received("OnNativeAdLoaded").size());

        manager.createAdPlacement("inter", 1, 0);
        load("inter", "unit", "unit-2", true);
        idle(200);
        List<JSONObject> loaded = received("OnNativeAdLoaded");
        // One answer from "single" plus two for "inter": the first unit fills the shown slot, then
        // the second unit arrives flagged as preload.
        assertEquals(3, loaded.size());
        assertEquals("unit", loaded.get(1).getString("adUnitId"));
        assertFalse(loaded.get(1).getBoolean("isAdPreload"));
        assertEquals("unit-2", loaded.get(2).getString("adUnitId"));
        assertTrue(loaded.get(2).getBoolean("isAdPreload"));

        manager.createAdPlacement("failing", 1, 0);
        load("failing", "", "", true);
        idle(200);
        List<JSONObject> failed = received("OnNativeAdLoadFailed");
        // When both slots fail, the preload failure is reported before the failure of the first
        // slot.
        assertEquals(2, failed.size());
        assertTrue(failed.get(0).getBoolean("isAdPreload"));
        assertFalse(failed.get(1).getBoolean("isAdPreload"));
    }

    @Test
    public void bannerShowBindsThePickedLayoutAtItsMarginsAndReloads() throws Exception {
        manager.createAdPlacement("banner", 0, 30);
        load("banner", "unit", "", false);
        idle(200);
        show("banner", "", false, 0);
        // The fake ad text is built from the ad unit id, which shows which request filled the
        // view.
        assertEquals("Ad for unit", text(R.id.ad_headline));
        assertEquals("Served for ad unit unit", text(R.id.ad_body));
        assertEquals("Open", text(R.id.ad_call_to_action));
        assertTrue(((ImageView) view(R.id.ad_icon)).getDrawable() != null);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view(R.id.native_ad_view).getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(300, params.width);
        assertEquals(1, received("OnNativeAdOpened").size());
        // The 30 s refresh delay counts from the show, so by 30.1 s a reload has arrived.
        idle(30_100);
        assertEquals(2, received("OnNativeAdLoaded").size());

        // The refresh time counts visible time only: 20 s, hidden, then 15 s more reload on re-show.
        idle(20_000);
        manager.hideAd("banner");
        show("banner", "", false, 0);
        idle(200);
        assertEquals(2, received("OnNativeAdLoaded").size());
        idle(15_000);
        manager.hideAd("banner");
        show("banner", "", false, 0);
        idle(200);
        assertEquals(3, received("OnNativeAdLoaded").size());

        // With no refresh delay, an ad left hidden for five minutes is still reloaded when it is
        // shown again.
        manager.createAdPlacement("still", 0, 0);
        shownLayout("still", 0);
        idle(5 * 60 * 1000L);
        show("still", "", false, 0);
        idle(200);
        assertEquals(2, received("OnNativeAdLoaded").stream().filter(p -> p.optString("adName").equals("still")).count());

        manager.hideAd("banner");
        manager.createAdPlacement("mrec", 3, 0);
        // With the META source the banner and mrec layouts switch to their "_11" forms. The
        // collapse flag of showAd selects the mrec collapse variant.
        AdLoader.adSource = META;
        assertEquals("native_banner_11", shownLayout("banner", 0));
        assertEquals("native_mrec_11", shownLayout("mrec", 0));
        manager.createAdPlacement("mrec-collapse", 3, 0);
        load("mrec-collapse", "unit", "", false);
        idle(200);
        manager.showAd("mrec-collapse", 0, 0, 300, 250, "", false, true, false, 0);
        idle(1100);
        assertEquals("native_mrec_collapse_11", last("OnNativeAdImpression").getString("layout"));
        AdLoader.adSource = null;
        // Landscape orientation makes a banner placement pick its "land" layout.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        manager.createAdPlacement("land", 0, 0);
        assertEquals("native_banner_land_01", shownLayout("land", 0));
    }

    @Test
    public void fullscreenShowRotatesLayoutsCountsDownAndFillsTheCloseProgress() throws Exception {
        manager.createAdPlacement("inter", 1, 0);
        // Showing before any load fails with a message to Unity rather than an exception.
        show("inter", "", false, 0);
        assertEquals("Ad is not loaded yet", last("OnNativeAdShowFailed").getString("error"));
        Set<String> layouts = new HashSet<>();
        // Four load-and-show rounds give four different fullscreen layouts, so successive shows
        // rotate through all of them.
        for (int i = 0; i < 4; i++) layouts.add(shownLayout("inter", 0));
        assertEquals(Set.of("native_fullscreen_01", "native_fullscreen_02", "native_fullscreen_03",
                "native_fullscreen_04"), layouts);

        load("inter", "unit", "unit-2", true);
        idle(200);
        // Double show with a 5 s countdown, the close button appearing at 3 s and tappable at 5 s.
        // The two progress fills track those two moments.
        show("inter", "[{\"timeRemaining\":5,\"timeShowClose\":3,\"timeCanClickClose\":5}]", true, 0);
        idle(20);
        assertEquals("Remaining 5 s", text(R.id.ad_time_remaining));
        assertEquals("1 of 2", text(R.id.num_ad_shown));
        idle(3100);
        // At 3.1 s the first fill has completed while the second is still growing. By 5.1 s the
        // second fill is full and the countdown text is gone.
        assertEquals(1f, view(R.id.ad_progress_fill_1).getScaleX(), 0f);
        assertTrue(view(R.id.ad_progress_fill_2).getScaleX() < 1f);
        idle(2000);
        assertEquals(1f, view(R.id.ad_progress_fill_2).getScaleX(), 0f);
        assertEquals(View.GONE, view(R.id.ad_time_remaining).getVisibility());
        // Four opens from the shownLayout rounds plus this show.
        assertEquals(5, received("OnNativeAdOpened").size());

        manager.destroyAd("inter");
        manager.createAdPlacement("open", 2, 0);
        load("open", "unit", "", false);
        idle(200);
        show("open", "", false, CKFullscreenNativeAd.SHOW_AS_OPEN_AD);
        idle(20);
        // As an open ad, an empty config still counts down 5 s with "Skip" wording, and shows the
        // host app's label.
        assertEquals("Skip in 5 s", text(R.id.ad_time_remaining));
        assertEquals(activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString(),
                text(R.id.ad_app_name));
        idle(5100);
        assertEquals("Tap to continue", text(R.id.ad_time_remaining));
    }

    @Test
    public void showConfigPicksTimingsByAdSource() throws Exception {
        // The entry named "meta" applies to the ad loaded from the META source. The entry without
        // adSourceName applies to the ad loaded before META was set.
        String config = "[{\"adSourceName\":\"meta\",\"timeRemaining\":9},{\"timeRemaining\":2}]";
        manager.createAdPlacement("admob", 1, 0);
        load("admob", "unit", "", false);
        manager.createAdPlacement("meta", 1, 0);
        AdLoader.adSource = META;
        load("meta", "unit", "", false);
        idle(200);
        show("admob", config, false, 0);
        idle(20);
        assertEquals("Remaining 2 s", text(R.id.ad_time_remaining));
        // The first view is destroyed so that findViewById finds only the META ad's countdown.
        manager.destroyAd("admob");
        show("meta", config, false, 0);
        idle(20);
        assertEquals("Remaining 9 s", text(R.id.ad_time_remaining));
    }

    @Test
    public void doubleShowSwapsToTheSecondAdOnCloseOrOnCollapseCountdownEnd() throws Exception {
        manager.createAdPlacement("inter", 1, 0);
        load("inter", "unit", "unit-2", true);
        idle(200);
        show("inter", QUICK_CLOSE, true, 0);
        idle(1100);
        // Closing the first ad of a double show swaps in the second one and does not report a user
        // close to Unity.
        view(R.id.ad_close_button).performClick();
        assertEquals("Ad for unit-2", text(R.id.ad_headline));
        assertEquals("2 of 2", text(R.id.num_ad_shown));
        assertNull(last("OnNativeAdUserClose"));
        idle(1100);
        // The second ad's impression carries index 2 and showKind "double".
        assertEquals(2, last("OnNativeAdImpression").getInt("adIndex"));
        assertEquals("double", last("OnNativeAdImpression").getString("showKind"));
        manager.destroyAd("inter");

        manager.createAdPlacement("collapse", 4, 0);
        load("collapse", "unit", "unit-2", true);
        idle(200);
        // A collapse placement shown with the collapse flag swaps to the second ad by itself when
        // the 1 s countdown ends, without any tap.
        manager.showAd("collapse", 0, 0, 300, 250, QUICK_CLOSE, true, true, false, 0);
        assertEquals("Ad for unit", text(R.id.ad_headline));
        idle(1100);
        assertEquals("Ad for unit-2", text(R.id.ad_headline));
    }

    @Test
    public void closeTapAfterTheCountdownClosesAndTheOverlayClicksTheCallToAction() throws Exception {
        manager.createAdPlacement("inter", 1, 0);
        load("inter", "unit", "", false);
        idle(200);
        show("inter", QUICK_CLOSE, false, 0);
        // A tap before the 1 s countdown ends is ignored. A tap on the overlay is reported as a
        // click on the ad.
        view(R.id.ad_close_button).performClick();
        assertNull(last("OnNativeAdUserClose"));
        view(R.id.ad_click_overlay).performClick();
        assertEquals("unit", last("OnNativeAdClicked").getString("adUnitId"));
        idle(1100);
        view(R.id.ad_close_button).performClick();
        assertEquals(1, received("OnNativeAdUserClose").size());
    }

    @Test
    public void clickReportsAndReloadsBannersOnReShowAndFullscreenInPlace() throws Exception {
        manager.createAdPlacement("banner", 0, 0);
        load("banner", "unit", "", false);
        idle(200);
        show("banner", "", false, 0);
        // After a click, a banner from the default source is reloaded on its next show, giving two
        // loads.
        view(R.id.ad_call_to_action).performClick();
        assertEquals("native_banner_01", last("OnNativeAdClicked").getString("layout"));
        manager.hideAd("banner");
        show("banner", "", false, 0);
        idle(200);
        assertEquals(2, received("OnNativeAdLoaded").size());
        manager.destroyAd("banner");

        AdLoader.adSource = META;
        manager.createAdPlacement("meta", 0, 0);
        load("meta", "unit", "", false);
        idle(200);
        show("meta", "", false, 0);
        view(R.id.ad_call_to_action).performClick();
        manager.hideAd("meta");
        show("meta", "", false, 0);
        idle(200);
        // The count stays at 3, only META's own load: a clicked META ad is not reloaded when shown
        // again.
        assertEquals(3, received("OnNativeAdLoaded").size());
        manager.destroyAd("meta");

        AdLoader.adSource = null;
        manager.createAdPlacement("inter", 1, 0);
        load("inter", "unit", "", false);
        idle(200);
        show("inter", "", false, 0);
        view(R.id.ad_call_to_action).performClick();
        idle(200);
        // A fullscreen click brings no new ad within 200 ms. One arrives within 1.4 s, and its
        // impression is marked "click".
        assertEquals(4, received("OnNativeAdLoaded").size());
        idle(1200);
        assertEquals(5, received("OnNativeAdLoaded").size());
        assertEquals("click", last("OnNativeAdImpression").getString("showKind"));
    }

    @Test
    public void impressionAndPaidEventsReachUnity() throws Exception {
        manager.createAdPlacement("inter", 1, 0);
        load("inter", "unit", "", false);
        idle(200);
        show("inter", "", false, 0);
        // No impression is reported during the first second of a show.
        assertNull(last("OnNativeAdImpression"));
        idle(1100);
        JSONObject impression = last("OnNativeAdImpression");
        assertEquals(1, impression.getInt("adIndex"));
        assertEquals("first", impression.getString("showKind"));
        // The impression payload carries the fake ad's adSourceId, and the paid event carries its
        // unit and the precision type name.
        assertEquals("5450213213286189855", impression.getString("adSourceId"));
        JSONObject paid = last("OnNativeAdPaid");
        assertEquals("unit", paid.getString("adUnitId"));
        assertEquals("ESTIMATED", paid.getString("precisionType"));
    }

    @Test
    public void hideUsesUpAnImpressedFullscreenAdAndKeepsAnUnimpressedOne() throws Exception {
        manager.createAdPlacement("inter", 1, 0);
        load("inter", "unit", "", false);
        idle(200);
        show("inter", "", false, 0);
        // Hiding before the impression reports a close and cancels the impression, and the ad
        // stays loaded for a later show. Hiding after an impression uses the ad up.
        manager.hideAd("inter");
        idle(1100);
        assertEquals(1, received("OnNativeAdClosed").size());
        assertNull(last("OnNativeAdImpression"));
        assertTrue(manager.isAdLoaded("inter"));
        show("inter", "", false, 0);
        idle(1100);
        manager.hideAd("inter");
        assertFalse(manager.isAdLoaded("inter"));
    }

    @Test
    public void destroyRemovesTheViewAndTheAds() throws Exception {
        manager.createAdPlacement("inter", 1, 0);
        load("inter", "unit", "unit-2", true);
        idle(200);
        show("inter", "", true, 0);
        manager.destroyAd("inter");
        // Destroying removes the ad view from the window and drops both slots, so a later show
        // fails as not loaded.
        assertNull(view(R.id.native_ad_view));
        assertFalse(manager.isAdLoaded("inter"));
        show("inter", "", false, 0);
        assertEquals("Ad is not loaded yet", last("OnNativeAdShowFailed").getString("error"));
    }

    @Test
    public void isAdLoadedAndCallsForAnUnknownPlacement() throws Exception {
        manager.createAdPlacement("banner", 0, 0);
        assertFalse(manager.isAdLoaded("banner"));
        load("banner", "unit", "", false);
        idle(200);
        assertTrue(manager.isAdLoaded("banner"));

        assertFalse(manager.isAdLoaded("unknown"));
        load("unknown", "unit", "", false);
        show("unknown", "", false, 0);
        manager.hideAd("unknown");
        manager.destroyAd("unknown");
        idle(200);
        // The single captured line is the banner's load. Every call for the unknown placement is
        // silently ignored.
        assertEquals(1, unity.toString().split("\n").length);
    }

    @Test
    public void pauseStopsBannerReloadAndVisibleTimeUntilResumeWhileShown() throws Exception {
        manager.createAdPlacement("counted", 0, 30);
        load("counted", "unit", "", false);
        idle(200);
        show("counted", "", false, 0);
        // 20 s visible, then 100 s paused, then a re-show gives no reload, so paused time does not
        // count toward the 30 s.
        idle(20_000);
        manager.onApplicationPause(true);
        idle(100_000);
        manager.onApplicationPause(false);
        manager.hideAd("counted");
        show("counted", "", false, 0);
        idle(200);
        assertEquals(1, received("OnNativeAdLoaded").size());
        manager.destroyAd("counted");

        manager.createAdPlacement("resumed", 0, 30);
        load("resumed", "unit", "", false);
        idle(200);
        show("resumed", "", false, 0);
        // Pausing while shown also holds back the reload: the count stays 2, one load for each
        // placement. After resuming, 30 s of visible time reloads.
        manager.onApplicationPause(true);
        idle(100_000);
        assertEquals(2, received("OnNativeAdLoaded").size());
        manager.onApplicationPause(false);
        idle(30_200);
        assertEquals(3, received("OnNativeAdLoaded").size());

        // Unity's thread hides and resumes at once; the UI thread runs the hide before the resume.
        manager.onApplicationPause(true);
        // Both calls run on another thread. The UI thread then runs the hide before the resume, so
        // the banner resumes hidden and does not reload in 100 s.
        Thread unityThread = new Thread(() -> {
            manager.hideAd("resumed");
            manager.onApplicationPause(false);
        });
        unityThread.start();
        unityThread.join();
        idle(100_000);
        assertEquals(3, received("OnNativeAdLoaded").size());
    }
}
