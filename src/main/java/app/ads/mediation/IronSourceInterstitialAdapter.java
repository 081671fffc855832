/*
 * Drives IronSource's static interstitial API. init sets consent from the consent status and
 * initializes IronSource with the activity and the network key. load stores the unit id as the
 * placement name, registers a listener that maps IronSource events to base-class notifications,
 * and requests an interstitial. show displays it under that placement name. No per-instance ad
 * object is held, so clear has nothing to release.
 */
package app.ads.mediation;

import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import com.caramelads.model.AdConfig;
import com.caramelads.internal.consent.ConsentManager;

/**
 * Iron Source
 */
public final class IronSourceInterstitialAdapter extends AdNetworkAdapter {

    /**
     * Holds the unit id from load; show passes it as the placement name.
     */
    private String placementName = null;

    public IronSourceInterstitialAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    protected void load(String unitId) {
        // Until load runs, placementName stays null, so a show before any load passes a null
        // placement name.
        this.placementName = unitId;
        // The listener is registered through a static IronSource call, so a later load from any
        // instance replaces this one.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.d("###", "onInterstitialAdReady");
                notifyLoaded();
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                // The IronSourceError is not read, and load failures report code 0.
                Log.d("###", "onInterstitialAdLoadFailed  error=");
                notifyFailed(0);
            }

            @Override
            public void onInterstitialAdOpened() {
                // Opening is only logged. notifyOpened is sent from onInterstitialAdShowSucceeded
                // instead.
                Log.d("###", "onInterstitialAdOpened");
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d("###", "onInterstitialAdShowSucceeded");
                notifyOpened();
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                Log.d("###", "onInterstitialAdShowFailed error");
                // Show failures also report code 0.
                notifyFailed(0);
            }

            @Override
            public void onInterstitialAdClicked() {
                notifyClicked();
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.d("###", "onInterstitialAdClosed");
                notifyClosed();
            }
        });
        // The request goes out after the listener is set, so its ready or failure callback reaches
        // the listener registered just above.
        IronSource.loadInterstitial();
    }

    @Override
    public void init(String networkKey) {
        // Consent is set right before init. Status 2 withholds consent; any other status grants it.
        if (ConsentManager.getInstance(getAppContext()).getConsentStatus() == 2) {
            IronSource.setConsent(false);
        } else {
            IronSource.setConsent(true);
        }
        IronSource.init(getActivity(), networkKey);
    }

    @Override
    public void show() {
        IronSource.showInterstitial(this.placementName);
    }

    /**
     * The body is empty, so the listener stays registered with IronSource after clear.
     */
    @Override
    public void clear() {

    }
}
