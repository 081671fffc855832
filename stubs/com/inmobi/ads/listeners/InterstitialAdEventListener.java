// Stand-in for the InMobi SDK: only what InMobiInterstitialAdapter and InMobiBannerAdapter call.
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

/**
 * An interface here, so every method must be implemented; in the SDK this is an abstract class, so
 * callbacks can be left out.
 */
public interface InterstitialAdEventListener {
    void onAdLoadSucceeded(InMobiInterstitial ad);

    void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

    void onAdDisplayed(InMobiInterstitial ad);

    void onAdDisplayFailed(InMobiInterstitial ad);

    void onAdClicked(InMobiInterstitial ad, Map<Object, Object> interactions);

    void onAdReceived(InMobiInterstitial ad);

    void onAdWillDisplay(InMobiInterstitial ad);

    void onAdDismissed(InMobiInterstitial ad);

    void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards);

    void onUserLeftApplication(InMobiInterstitial ad);
}
