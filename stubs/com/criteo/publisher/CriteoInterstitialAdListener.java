// Stand-in for the Criteo Publisher SDK: only what CriteoInterstitialAdapter calls.
package com.criteo.publisher;

public interface CriteoInterstitialAdListener {
    void onAdReceived();

    void onAdFailedToReceive(CriteoErrorCode code);

    void onAdOpened();

    void onAdLeftApplication();

    void onAdClosed();

    void onAdClicked();
}
