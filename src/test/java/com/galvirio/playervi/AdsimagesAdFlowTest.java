/*
 * Robolectric tests of MainActivity's ad flow, driven by three frequency values written to shared
 * preferences before the activity is created. Each test first sets up HomeActivity, as the app
 * starts. It then builds MainActivity only through onCreate. The tests check the loading dialog,
 * the banner footer and the back-player counter, either after idling the main looper or after
 * calling an SDK callback directly.
 */
package com.galvirio.playervi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvirio.playervi.ui.HomeActivity;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ad flow against the ad stand-in, which answers every load with no fill: the loading dialog
 * shows and goes, the failed banner leaves the footer hidden, and the back-player counter lets one
 * request through.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsimagesAdFlowTest {

    /**
     * The preferences are written with commit rather than apply, so they are stored synchronously
     * before MainActivity is created and reads them.
     */
    static MainActivity start(int homeInters, int banner, int backPlayer) {
        Robolectric.buildActivity(HomeActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("MySharedPreferences", 0).edit().putInt("showHomeInters", homeInters)
                .putInt("showBanner", banner).putInt("showIntersBackPlayer", backPlayer).commit();
        // created only: onResume would close the dialog by itself
        return Robolectric.buildActivity(MainActivity.class).create().get();
    }

    @Test
    public void homeInterstitialShowsThenDismissesLoadingAndFailedBannerHidesFooter() {
        // With the home and banner values at 1, the loading dialog is already showing right after
        // onCreate, before any looper idle.
        MainActivity activity = start(1, 1, 3);
        assertTrue(activity.loadingDialog.isShowing());
        // the no-fill answers arrive on the main thread
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.loadingDialog.isShowing());
        // The banner layout stays in the footer as its first child after the failed load; only the
        // footer's visibility reflects the failure.
        assertTrue(activity.bannerFooter.getChildAt(0) instanceof IronSourceBannerLayout);
        assertEquals(View.GONE, activity.bannerFooter.getVisibility());
    }

    @Test
    public void readyHomeInterstitialClosesLoadingWhateverTheBackPlayerFrequency() {
        MainActivity activity = start(1, 0, 3);
        assertTrue(activity.loadingDialog.isShowing());
        // a fill, as the SDK reports it
        activity.onInterstitialAdReady();
        // No looper idle happens here, so the dialog must close synchronously inside the ready
        // callback.
        assertFalse(activity.loadingDialog.isShowing());
    }

    @Test
    public void backPlayerInterstitialIsRequestedOnce() {
        // No dialog is shown at start with these values, so any dialog counted below comes from
        // the broadcasts.
        MainActivity activity = start(3, 0, 0);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // Each broadcast is delivered by idling the main looper. Of two requests, only one shows a
        // dialog and advances the stored counter to 1.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent("action.videotube.podcast.INTENT_SHOW_ADS_BACK_PLAYER"));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(1, activity.settings.prefs.getInt("countAdsBackPlayer", 0));
    }
}
