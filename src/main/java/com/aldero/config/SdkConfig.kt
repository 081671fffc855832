/*
 * One shared settings object; InterstitialAd.loadAd writes its userAgent.
 */
package com.aldero.config

class SdkConfig {
    var custom1: String = ""
    var userAgent: String = ""

    companion object {
        val config = SdkConfig()
    }
}
