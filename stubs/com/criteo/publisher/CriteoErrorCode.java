// Stand-in for the Criteo Publisher SDK: only what CriteoInterstitialAdapter calls.
package com.criteo.publisher;

/** The adapter forwards the ordinal as the error code. */
public enum CriteoErrorCode {
    INVALID_REQUEST
}
