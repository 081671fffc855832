// Stand-in for the AppLovin MAX SDK: only what AppLovinInterstitialAdapter calls.
package com.applovin.mediation;

public interface MaxAd {
}
