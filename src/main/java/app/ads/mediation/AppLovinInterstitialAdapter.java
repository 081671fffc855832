package app.ads.mediation;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;

import com.caramelads.model.AdConfig;
import com.caramelads.internal.consent.ConsentManager;

public final class AppLovinInterstitialAdapter extends AdNetworkAdapter {

    private MaxInterstitialAd interstitialAd;
    /**
     * Created in init. load depends on it, and start's init-before-load order provides it.
     */
    AppLovinSdk sdk;

    public AppLovinInterstitialAdapter(AdConfig adConfig, Listener listener) {
        super(adConfig, listener);
    }

    @Override
    public void init(String networkKey) {
        // The network key is used as the SDK key.
        sdk = AppLovinSdk.getInstance(networkKey, new AppLovinSdkSettings(getActivity()),
                getActivity());
        sdk.setMediationProvider("max");
    }

    @Override
    public void show() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    protected void load(final String unitId) {
        // The ad is built only once SDK initialization completes. Until then show finds
        // interstitialAd null and does nothing.
        // Consent status 2 reports no user consent. Every other status, including unknown
        // values, reports consent. It is set before the SDK initializes.
        if (ConsentManager.getInstance(getAppContext()).getConsentStatus() == 2) {
            AppLovinPrivacySettings.setHasUserConsent(false, getActivity());
        } else {
            AppLovinPrivacySettings.setHasUserConsent(true, getActivity());
        }
        sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // The previous ad, from an earlier load, is released before it is replaced.
                clear();
                interstitialAd = new MaxInterstitialAd(unitId, sdk, getActivity());
                interstitialAd.setListener(adListener);
                interstitialAd.loadAd();
            }
        });
    }

    MaxAdListener adListener = new MaxAdListener() {

        @Override
        public void onAdLoaded(MaxAd ad) {
            notifyLoaded();
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            notifyOpened();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            notifyFailed(error.getCode());
        }

        // Display failures go through the same onFailed path as load failures.
        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            notifyFailed(error.getCode());
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            notifyClicked();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            notifyClosed();
        }
    };

    @Override
    public void clear() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

}
