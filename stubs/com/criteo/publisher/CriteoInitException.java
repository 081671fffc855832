// Stand-in for the Criteo Publisher SDK: only what CriteoInterstitialAdapter calls.
package com.criteo.publisher;

public class CriteoInitException extends Exception {

    public CriteoInitException(String message) {
        super(message);
    }
}
