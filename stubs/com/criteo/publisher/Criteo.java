// Stand-in for the Criteo Publisher SDK: only what CriteoInterstitialAdapter calls.
package com.criteo.publisher;

import android.app.Application;

import com.criteo.publisher.model.AdUnit;

import java.util.List;

public class Criteo {

    private static Criteo instance;
    private boolean usPrivacyOptOut;

    /** The last instance built successfully; null before. */
    public static Criteo getInstance() {
        // Returns null before init, unlike the real SDK, which throws an IllegalStateException
        // when init has not run.
        return instance;
    }

    public void setUsPrivacyOptOut(boolean optOut) {
        usPrivacyOptOut = optOut;
    }

    public boolean isUsPrivacyOptOut() {
        return usPrivacyOptOut;
    }

    public static class Builder {
        private final String publisherId;

        public Builder(Application application, String publisherId) {
            this.publisherId = publisherId;
        }

        public Builder adUnits(List<AdUnit> adUnits) {
            return this;
        }

        public Criteo init() throws CriteoInitException {
            if (publisherId.isEmpty()) {
                throw new CriteoInitException("empty publisher id");
            }
            instance = new Criteo();
            return instance;
        }
    }
}
