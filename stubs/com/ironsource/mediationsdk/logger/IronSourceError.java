// Stand-in for the ironSource SDK: only what IronSourceInterstitialAdapter calls.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    private final int errorCode;

    public IronSourceError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
