// Stand-in for the Criteo Publisher SDK: only what CriteoInterstitialAdapter calls.
package com.criteo.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.criteo.publisher.model.InterstitialAdUnit;

public class CriteoInterstitial {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InterstitialAdUnit adUnit;
    private CriteoInterstitialAdListener listener;
    private boolean loaded;

    public CriteoInterstitial(Context context, InterstitialAdUnit adUnit) {
        this.adUnit = adUnit;
    }

    public void setCriteoInterstitialAdListener(CriteoInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (adUnit.getAdUnitId().isEmpty()) {
                listener.onAdFailedToReceive(CriteoErrorCode.INVALID_REQUEST);
            } else {
                loaded = true;
                listener.onAdReceived();
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Reports opened and then closed at once, whether loaded or not; the real SDK displays a
     * loaded ad first.
     */
    public void show() {
        handler.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
