/*
 * Callbacks an InterstitialAd reports its load, show, click and close events to.
 */
package com.aldero

interface AdListener {
    fun onAdFailedToLoad(error: String)
    fun onAdClicked()
    fun onAdLoaded()
    fun onAdRefreshRedirect()
    fun onAdRealImpression()
    fun onAdClosed()
    fun onAdOpened()
}
