// Stand-in for the Facebook Audience Network SDK: only what FacebookInterstitialAdapter calls.
package com.facebook.ads;

public interface Ad {
}
