// Stand-in for part of the Criteo SDK: the integration detector, members that c.kt calls only.
package com.criteo.publisher.v

internal open class b {
    // Whether AdMob's SDK is present.
    open fun a(): Boolean = loads("com.google.android.gms.ads.MobileAds")

    // Whether MoPub's SDK is present.
    open fun b(): Boolean = loads("com.mopub.mobileads.MoPubView")

    private fun loads(name: String): Boolean = try {
        Class.forName(name)
        true
    } catch (e: ClassNotFoundException) {
        false
    }
}
