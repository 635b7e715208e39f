/*
 * Drives CKNativeAdManager on a Robolectric activity stored in UnityPlayer.currentActivity. It
 * creates a banner and an interstitial placement, then loads, shows and hides each one. It taps
 * the interstitial's close button twice and destroys both placements. Simulated main-looper time
 * moves only inside waitFor, so each pause lets the main-thread work posted so far run before the
 * next manager call.
 */
package com.cyvonia.nativeplugins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part, and no more, on Robolectric's Android: a banner and an interstitial
 * placement are created, loaded, shown, closed, hidden and destroyed. Each message Unity would
 * receive is printed by the UnityPlayer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    @Test
    public void run() {
        // Set before any manager call; tapClose also searches this activity's window for the close
        // button.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        CKNativeAdManager manager = new CKNativeAdManager(false);

        manager.createAdPlacement("banner", 0, 30);
        manager.createAdPlacement("interstitial", 1, 0);
        manager.loadAd("banner", "banner-unit", 1, 3, true, true);
        manager.loadAd("interstitial", "interstitial-unit", "interstitial-unit-2", 1, 3, true, true, true);
        waitFor(1);

        manager.showAd("banner", 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                "", false, false, false, 0);
        waitFor(2);
        manager.hideAd("banner");

        manager.showAd("interstitial", 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                "[{\"timeRemaining\":3,\"timeShowClose\":1,\"timeCanClickClose\":3}]", true, false, false, 0);
        waitFor(4);
        tapClose();
        waitFor(4);
        tapClose();
        manager.hideAd("interstitial");

        manager.destroyAd("banner");
        manager.destroyAd("interstitial");
        waitFor(1);
    }

    /** The user's tap on the close button that the interstitial shows. */
    private static void tapClose() {
        // The search starts at the window's decor view, so it covers the whole view tree;
        // performClick runs the button's click listener as a tap would.
        UnityPlayer.currentActivity.getWindow().getDecorView().findViewById(R.id.ad_close_button).performClick();
    }

    /**
     * idleFor moves the main looper's clock forward by the given seconds and runs every task that
     * falls due in that span; no real time passes.
     */
    private static void waitFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
