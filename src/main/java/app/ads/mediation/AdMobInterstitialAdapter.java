/*
 * Loads and shows a Google Mobile Ads interstitial. The base class's start runs init, which
 * initializes MobileAds with the network key, and then load, which builds a fresh InterstitialAd
 * for the unit id and requests it. adListener turns each SDK callback into a base-class notify
 * call. show displays the ad only once it reports loaded, and clear detaches the ad and drops it.
 */
package app.ads.mediation;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.caramelads.model.AdConfig;
import com.caramelads.internal.consent.ConsentManager;

import app.ads.logging.Logger;

/**
 * Google AdMob
 */
public final class AdMobInterstitialAdapter extends AdNetworkAdapter {

    private Logger logger = Logger.forClass(AdMobInterstitialAdapter.class);
    private InterstitialAd interstitialAd;

    public AdMobInterstitialAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    protected void load(String unitId) {
        // Each load creates a new ad object, and it replaces any earlier one held in
        // interstitialAd.
        interstitialAd = new InterstitialAd(getAppContext());
        interstitialAd.setAdListener(adListener);
        interstitialAd.setAdUnitId(unitId);
        // When the consent status is 2, the request carries an extras bundle for AdMobAdapter with
        // "npa" set to "1". Any other status sends a plain request.
        if (ConsentManager.getInstance(getAppContext()).getConsentStatus() == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("npa", "1");
            interstitialAd.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(
                    AdMobAdapter.class, bundle).build());
        } else {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        logger.info("load unit with id = " + unitId);
    }

    @Override
    public void init(String networkKey) {
        MobileAds.initialize(getAppContext(), networkKey);
    }

    /**
     * Field initializers run during construction, so adListener is already set when start's posted
     * Runnable calls load and attaches it.
     */
    private final AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onAdOpened() {
            notifyOpened();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            notifyFailed(errorCode);
        }

        @Override
        public void onAdClicked() {
            notifyClicked();
        }

        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdLeftApplication() {
            // Not used
        }

        @Override
        public void onAdImpression() {
            // Not used
        }
    };

    @Override
    public void show() {
        // Before the ad has loaded, or after clear, show does nothing and sends no notification.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
            logger.info("open");
        }
    }

    @Override
    public void clear() {
        if (interstitialAd != null) {
            // The listener is removed first, so the dropped ad no longer forwards callbacks to
            // this adapter.
            interstitialAd.setAdListener(null);
            interstitialAd = null;
            logger.info("clear");
        }
    }

}
