// Stand-in for the Google Mobile Ads SDK: only what AdMobInterstitialAdapter calls.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
