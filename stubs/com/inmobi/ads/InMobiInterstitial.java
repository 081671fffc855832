// Stand-in for the InMobi SDK: only what InMobiInterstitialAdapter and InMobiBannerAdapter call.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

public class InMobiInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId,
            InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Always succeeds whatever the placement id, while the SDK can call onAdLoadFailed.
        handler.post(() -> listener.onAdLoadSucceeded(this));
    }

    public void show() {
        handler.post(() -> {
            listener.onAdDisplayed(this);
            listener.onAdDismissed(this);
        });
    }
}
