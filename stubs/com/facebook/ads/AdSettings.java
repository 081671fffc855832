// Stand-in for the Facebook Audience Network SDK: only what FacebookInterstitialAdapter calls.
package com.facebook.ads;

public class AdSettings {

    private static boolean testMode;

    public static void setTestMode(boolean testMode) {
        AdSettings.testMode = testMode;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
