// Stand-in for the Google Mobile Ads SDK: only what AdMobInterstitialAdapter calls.
package com.google.android.gms.ads;

public interface AdListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdFailedToLoad(int errorCode);

    void onAdClicked();

    void onAdClosed();

    void onAdLeftApplication();

    void onAdImpression();
}
