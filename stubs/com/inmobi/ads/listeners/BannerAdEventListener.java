// Stand-in for the InMobi SDK: only what InMobiInterstitialAdapter and InMobiBannerAdapter call.
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

/**
 * An interface here, so every method must be implemented; in the SDK this is an abstract class, so
 * callbacks can be left out.
 */
public interface BannerAdEventListener {
    void onAdLoadSucceeded(InMobiBanner ad, AdMetaInfo info);

    void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);

    void onAdDisplayed(InMobiBanner ad);

    void onAdDismissed(InMobiBanner ad);

    void onAdClicked(InMobiBanner ad, Map<Object, Object> params);

    void onRewardsUnlocked(InMobiBanner ad, Map<Object, Object> rewards);

    void onUserLeftApplication(InMobiBanner ad);
}
