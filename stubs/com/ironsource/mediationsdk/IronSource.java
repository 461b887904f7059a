// Stand-in for the ironSource mediation SDK's IronSource entry point (no registry serves it).
// It serves no ads: every interstitial or banner load answers "no fill" through its listener,
// posted to the main thread as a real SDK's callbacks would be.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public static final int ERROR_NO_FILL = 1;
    public static InterstitialListener interstitialListener;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The activity and app key are ignored here, whereas the real SDK's init starts its mediation
     * with that key.
     */
    public static void init(Activity activity, String appKey) {
    }

    public static void setUserId(String userId) {
    }

    // No advertising id can be had here.
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final InterstitialListener listener = interstitialListener;
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NO_FILL, "no fill"));
                }
            });
        }
    }

    // No interstitial is ever loaded.
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NO_FILL, "no ad loaded"));
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(final IronSourceBannerLayout banner) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BannerListener listener = banner.bannerListener;
                if (listener != null && !banner.destroyed) {
                    listener.onBannerAdLoadFailed(new IronSourceError(ERROR_NO_FILL, "no fill"));
                }
            }
        });
    }

    // A destroyed banner reports nothing more.
    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.destroyed = true;
        }
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }
}
