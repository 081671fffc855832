/*
 * Loads and shows Audience Network interstitials. init turns SDK test mode on only when the
 * network key is "test". load first checks whether the SDK is initialized. If it is not, load
 * starts initialization, and FacebookInitListener builds and loads the ad once that succeeds. If
 * it is, load destroys any previous ad and loads a new one directly. Both paths attach the same
 * adListener, which maps SDK events to base-class notifications.
 */
package app.ads.mediation;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.caramelads.model.AdConfig;

import app.ads.logging.Logger;

/**
 * Facebook
 */
public final class FacebookInterstitialAdapter extends AdNetworkAdapter {

    private InterstitialAd interstitialAd;
    private Logger logger = Logger.forClass(FacebookInterstitialAdapter.class);

    public FacebookInterstitialAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    public void show() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            logger.info("open");
        }
    }

    @Override
    protected void init(String networkKey) {
        // A null key makes equals throw NullPointerException. start's catch only prints it, so
        // load does not run.
        if (networkKey.equals("test"))
            AdSettings.setTestMode(true);
        else
            AdSettings.setTestMode(false);
    }

    @Override
    protected void load(String unitId) {
        if (!AudienceNetworkAds.isInitialized(getAppContext())) {
            AudienceNetworkAds
                    .buildInitSettings(getAppContext())
                    .withInitListener(new FacebookInitListener(unitId))
                    .initialize();
        } else {
            // The previous ad is destroyed before the field is replaced.
            if (interstitialAd != null)
                interstitialAd.destroy();
            interstitialAd = new InterstitialAd(getAppContext(), unitId);
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                    interstitialAd
                            .buildLoadAdConfig()
                            .withAdListener(adListener)
                            .build();
            interstitialAd.loadAd(loadAdConfig);
        }
    }

    /**
     * As an inner class it reads and writes the adapter's interstitialAd and adListener. It
     * carries the unit id from the load that started initialization.
     */
    class FacebookInitListener implements AudienceNetworkAds.InitListener {
        private String unitId;

        FacebookInitListener(String unitId) {
            this.unitId = unitId;
        }

        @Override
        public void onInitialized(AudienceNetworkAds.InitResult result) {
            Log.d("FBAudienceNetwork", result.getMessage());
            // A failed initialization is reported with code 1, and no ad is created.
            if (result.isSuccess()) {
                interstitialAd = new InterstitialAd(getAppContext(), unitId);
                InterstitialAd.InterstitialLoadAdConfig loadAdConfig =
                        interstitialAd
                                .buildLoadAdConfig()
                                .withAdListener(adListener)
                                .build();
                interstitialAd.loadAd(loadAdConfig);
                // Only the initialization path logs the unit id.
                logger.info("load unit with id = " + unitId);
            } else {
                notifyFailed(1);
            }
        }
    }

    InterstitialAdListener adListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            notifyOpened();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            notifyClosed();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The SDK's own error code is passed through unchanged.
            notifyFailed(adError.getErrorCode());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            notifyLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyClicked();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Not used
        }

    };

    @Override
    public void clear() {
        // After clear, show does nothing until a later load creates a new ad.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
            logger.info("clear");
        }
    }

}
