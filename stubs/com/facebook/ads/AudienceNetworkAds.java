// Stand-in for the Facebook Audience Network SDK: only what FacebookInterstitialAdapter calls.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {

    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        public boolean isSuccess() {
            // Always true in this stub, while the real SDK can report a failed initialization.
            return true;
        }

        public String getMessage() {
            return "Initialized";
        }
    }

    public static class InitSettings {
        private InitListener listener;

        public InitSettings withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        public void initialize() {
            new Handler(Looper.getMainLooper()).post(() -> {
                initialized = true;
                listener.onInitialized(new InitResult());
            });
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettings buildInitSettings(Context context) {
        return new InitSettings();
    }
}
