// Stand-in for the ironSource SDK: only what IronSourceInterstitialAdapter calls.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/** Static, like the SDK: the listener is the last one set. */
public class IronSource {

    private static String appKey;
    private static boolean consent;
    private static boolean initConsent;
    private static InterstitialListener listener;

    public static void init(Activity activity, String key) {
        appKey = key;
        initConsent = consent;
    }

    public static void setConsent(boolean value) {
        consent = value;
    }

    /** The consent set before the last init: the one the SDK runs with. */
    public static boolean getConsent() {
        return initConsent;
    }

    public static void setInterstitialListener(InterstitialListener value) {
        listener = value;
    }

    /** Loads with the app key given to init: an empty one fails. */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appKey.isEmpty()) {
                listener.onInterstitialAdLoadFailed(new IronSourceError(1));
            } else {
                listener.onInterstitialAdReady();
            }
        });
    }

    public static void showInterstitial(String placementName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Closed follows at once here; the real SDK sends it when the user dismisses the ad.
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }
}
