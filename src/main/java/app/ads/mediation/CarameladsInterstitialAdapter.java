/*
 * Serves an interstitial from the com.aldero SDK. load builds an InterstitialAd from the current
 * activity, AppInfo.appKey and the constant 1, attaches adListener and requests the unit id. The
 * listener turns SDK events into base-class notifications, and show displays whatever ad object
 * exists.
 */
package app.ads.mediation;

import android.util.Log;

import com.aldero.AdListener;
import com.aldero.InterstitialAd;

import com.caramelads.model.AdConfig;
import app.ads.data.AppInfo;

public class CarameladsInterstitialAdapter extends AdNetworkAdapter {

    private InterstitialAd interstitialAd;

    public CarameladsInterstitialAdapter(AdConfig config, Listener listener) {
        super(config, listener);
    }

    @Override
    protected void load(String unitId) {

        // Uses AppInfo.appKey. init is not overridden, so the configured network key is not used
        // here.
        interstitialAd = new InterstitialAd(getActivity(), AppInfo.appKey, 1);
        interstitialAd.setAdListener(adListener);

        interstitialAd.loadAd(unitId);

    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(String error) {
            // The SDK's error text is only logged, and the listener always gets failure code 0.
            notifyFailed(0);
            Log.d("####", "error = " + error);
        }

        @Override
        public void onAdClicked() {
            notifyClicked();
        }

        @Override
        public void onAdLoaded() {
            notifyLoaded();
        }

        @Override
        public void onAdRefreshRedirect() {

        }

        @Override
        public void onAdRealImpression() {

        }

        @Override
        public void onAdClosed() {
            notifyClosed();
        }

        @Override
        public void onAdOpened() {
            notifyOpened();
        }
    };

    @Override
    public void show() {
        // This only tests that an ad object exists, so show can run before the ad has loaded.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }

    @Override
    public void clear() {
        // Only the reference is dropped. The old ad object gets no call.
        interstitialAd = null;
    }
}
