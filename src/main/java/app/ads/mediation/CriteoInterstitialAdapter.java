/*
 * Loads Criteo interstitials in two steps spread over separate calls. init stores the network key
 * as publisherId. The first load in the process builds the Criteo SDK with that key and the unit,
 * applies the US privacy opt-out from the consent status and reports failure. It sets the static
 * sdkInitialized flag only when init does not throw. Later loads from any instance create a
 * CriteoInterstitial and request it, and adListener turns SDK events into base-class
 * notifications.
 */
package app.ads.mediation;

import android.util.Log;

import com.criteo.publisher.Criteo;
import com.criteo.publisher.CriteoErrorCode;
import com.criteo.publisher.CriteoInitException;
import com.criteo.publisher.CriteoInterstitial;
import com.criteo.publisher.CriteoInterstitialAdListener;
import com.criteo.publisher.model.AdUnit;
import com.criteo.publisher.model.InterstitialAdUnit;

import java.util.ArrayList;
import java.util.List;

import com.caramelads.model.AdConfig;
import com.caramelads.internal.consent.ConsentManager;

import app.ads.logging.Logger;

/**
 * Criteo
 */
public final class CriteoInterstitialAdapter extends AdNetworkAdapter {

    private CriteoInterstitial interstitial;
    private String publisherId = "B-000000";
    private InterstitialAdUnit adUnit;
    private Logger logger = Logger.forClass(CriteoInterstitialAdapter.class);

    /**
     * Static, so shared by every instance. load takes the initialization path until an init in
     * the process succeeds.
     */
    private static boolean sdkInitialized;

    public CriteoInterstitialAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    protected void load(String unitId) {
        // The first call initializes the SDK and reports failure instead of loading. An ad is
        // requested only on a later load.
        adUnit = new InterstitialAdUnit(unitId);
        if (!sdkInitialized) {
            List<AdUnit> adUnits = new ArrayList<>();
            adUnits.add(adUnit);
            try {
                // publisherId holds the network key stored by init, which start runs first.
                new Criteo.Builder(getActivity().getApplication(), publisherId)
                        .adUnits(adUnits)
                        .init();
                sdkInitialized = true;
            } catch (CriteoInitException ex) {
                // A failed init is only logged; the next load tries init again.
                Log.d("Ads", "Failed to initialize Criteo SDK", ex);
            }

            // The opt-out is set whenever an SDK instance exists. Consent status 2 sets it to
            // true, and every other status sets it to false.
            if (Criteo.getInstance() != null) {
                if (ConsentManager.getInstance(getAppContext()).getConsentStatus() == 2) {
                    Criteo.getInstance().setUsPrivacyOptOut(true);
                } else {
                    Criteo.getInstance().setUsPrivacyOptOut(false);
                }
            }
            // Sent with code 0 on both the success path and the exception path of the SDK init.
            notifyFailed(0);
        } else {
            Log.d("###", "load");
            // The interstitial is built from the activity's base context, not the application
            // context.
            interstitial = new CriteoInterstitial(getActivity().getBaseContext(), adUnit);
            interstitial.setCriteoInterstitialAdListener(adListener);
            interstitial.loadAd();
        }
    }

    @Override
    protected void init(String networkKey) {
        // The base class's init has an empty body.
        super.init(networkKey);
        logger.info("preload");
        publisherId = networkKey;
    }

    CriteoInterstitialAdListener adListener = new CriteoInterstitialAdListener() {
        @Override
        public void onAdReceived() {
            notifyLoaded();
        }

        @Override
        public void onAdFailedToReceive(CriteoErrorCode criteoErrorCode) {
            // The enum ordinal serves as the error code, so the code depends on the declaration
            // order of CriteoErrorCode.
            notifyFailed(criteoErrorCode.ordinal());
        }

        @Override
        public void onAdOpened() {
            notifyOpened();
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the application is reported as a close, the same as onAdClosed.
            notifyClosed();
        }

        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdClicked() {
            notifyClicked();
        }
    };

    @Override
    public void show() {
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
            logger.info("open");
        }
    }

    @Override
    public void clear() {
        if (interstitial != null) {
            // clear only drops the reference, and no SDK call is made on the old interstitial.
            interstitial = null;
            logger.info("clear");
        }
    }
}
