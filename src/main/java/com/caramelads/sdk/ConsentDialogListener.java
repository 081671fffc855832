/*
 * Told when the consent form opens, or why it was not shown.
 */
package com.caramelads.sdk;

public interface ConsentDialogListener
{
    void onConsentFormOpened();

    void onError(String error);
}
