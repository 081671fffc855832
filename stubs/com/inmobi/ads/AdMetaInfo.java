// Stand-in for the InMobi SDK: only what InMobiInterstitialAdapter and InMobiBannerAdapter call.
package com.inmobi.ads;

public class AdMetaInfo {

    private final double bid;

    public AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}
