// Stand-in for the InMobi SDK: only what InMobiInterstitialAdapter and InMobiBannerAdapter call.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InMobiSdk {

    private static JSONObject consent;

    public static void init(Context context, String accountId, JSONObject consentObject) {
        consent = consentObject;
    }

    public static void init(Context context, String accountId, JSONObject consentObject,
            SdkInitializationListener listener) {
        consent = consentObject;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(
                accountId.isEmpty() ? new Error("empty account id") : null));
    }

    /** The consent object of the latest init. */
    public static JSONObject getConsent() {
        return consent;
    }
}
