/*
 * Loads and shows InMobi interstitials. init builds consent JSON from the consent status and
 * initializes the SDK with the network key, without waiting for completion. load parses the unit
 * id as a numeric placement, creates an InMobiInterstitial bound to adListener and starts loading,
 * and show displays it. adListener maps load, display, click and dismiss events to base-class
 * notifications and only logs the rest.
 */
package app.ads.mediation;

import android.util.Log;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.caramelads.model.AdConfig;
import com.caramelads.internal.consent.ConsentManager;

public class InMobiInterstitialAdapter extends AdNetworkAdapter {

    private final String tag = InMobiInterstitialAdapter.class.getSimpleName();

    private InMobiInterstitial interstitial;

    public InMobiInterstitialAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    protected void load(String unitId) {
        // unitId must be a decimal long. Otherwise NumberFormatException reaches start's catch,
        // which only prints it and sends no failure.
        long placementId = Long.parseLong(unitId);

        // The listener is given to the constructor, so it is in place before load is called.
        interstitial = new InMobiInterstitial(getAppContext(), placementId, adListener);

        interstitial.load();
    }

    private final InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            notifyLoaded();
            Log.d("####", "onAdLoadSucceeded");
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            // Load failures and display failures both report code 0. The status message is only
            // logged.
            notifyFailed(0);
            Log.d("####", "onAdLoadFailed" + status.getMessage());
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial ad) {
            notifyOpened();
            Log.d("####", "onAdDisplayed");
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            notifyFailed(0);
            Log.d("####", "onAdDisplayFailed");
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> interactions) {
            notifyClicked();
            Log.d("####", "onAdClicked");
        }

        // Receipt and will-display events only log. The loaded signal comes from
        // onAdLoadSucceeded.
        @Override
        public void onAdReceived(InMobiInterstitial ad) {
            Log.d("####", "onAdReceived");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            Log.d("####", "onAdWillDisplay");
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            Log.d("####", "onAdDismissed");
            notifyClosed();
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
            Log.d("####", "onRewardsUnlocked");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            Log.d("####", "onUserLeftApplication");
        }
    };


    @Override
    public void init(String networkKey) {

        JSONObject consentObject = new JSONObject();
        try {
            int consentStatus = ConsentManager.getInstance(getAppContext()).getConsentStatus();
            // Status 0 gives gdpr "0" with consent available, and 1 gives gdpr "1" with consent
            // available. Any other value gives gdpr "1" with consent unavailable.
            if (consentStatus == 0) {
                consentObject.put("gdpr", "0");
                consentObject.put("gdpr_consent_available", true);
            } else {
                consentObject.put("gdpr", "1");
                if (consentStatus == 1) {
                    consentObject.put("gdpr_consent_available", true);
                } else {
                    consentObject.put("gdpr_consent_available", false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No completion listener is passed, and start calls load as soon as init returns.
        InMobiSdk.init(getAppContext(), networkKey, consentObject);
    }

    @Override
    public void show() {
        // Requires load to have run, since interstitial is assigned only there.
        interstitial.show();
    }

    /**
     * clear does nothing, so interstitial keeps its last ad and show can still call it.
     */
    @Override
    public void clear() {

    }
}
