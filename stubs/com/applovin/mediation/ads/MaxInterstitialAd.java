// Stand-in for the AppLovin MAX SDK: only what AppLovinInterstitialAdapter calls.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, AppLovinSdk sdk, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(1));
            } else {
                ready = true;
                listener.onAdLoaded(null);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Reports displayed and then hidden at once without showing anything; the real SDK shows the
     * ad and reports hidden when it closes.
     */
    public void showAd() {
        handler.post(() -> {
            listener.onAdDisplayed(null);
            listener.onAdHidden(null);
        });
    }

    public void destroy() {
    }
}
