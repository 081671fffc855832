/*
 * The app's callbacks for whether the SDK is ready and for each ad's life cycle.
 */
package com.caramelads.sdk;

public interface CaramelAdListener
{
    void sdkReady();

    void sdkFailed();

    void adLoaded();

    void adOpened();

    void adClicked();

    void adClosed();

    void adFailed();
}
