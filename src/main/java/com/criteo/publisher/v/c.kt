package com.criteo.publisher.v

import android.content.SharedPreferences
import com.criteo.publisher.b0.p
import com.criteo.publisher.b0.r

internal open class c(sharedPreferences: SharedPreferences, integrationDetector: b) {
    private val b: SharedPreferences = sharedPreferences
    private val c: b = integrationDetector
    private val a = r(sharedPreferences)

    /**
     * Detection wins, so the cached value matters only when no mediation SDK is found.
     */
    open fun b(): Int = c().a()

    open fun a(integration: a_2) {
        // Stores the enum name for valueOf in c(); a renamed constant later reads back as
        // FALLBACK.
        b.edit().putString("CriteoCachedIntegration", integration.name).apply()
    }

    /**
     * Returns the detected integration, else the cached one; an unknown cached value falls back to FALLBACK.
     */
    open fun c(): a_2 {
        a()?.let { return it }

        // Defaults to FALLBACK's name when nothing was cached.
        val cachedIntegration = a.a("CriteoCachedIntegration", a_2.FALLBACK.name)!!
        return try {
            a_2.valueOf(cachedIntegration)
        } catch (e: IllegalArgumentException) {
            p.a(e)
            a_2.FALLBACK
        }
    }

    /**
     * Detects the integration from the available mediation SDKs; null when neither is available.
     */
    private fun a(): a_2? {
        val moPubAvailable = c.b()
        val adMobAvailable = c.a()
        return when {
            // Both SDKs available maps to FALLBACK rather than either mediation.
            moPubAvailable && adMobAvailable -> a_2.FALLBACK
            moPubAvailable -> a_2.MOPUB_MEDIATION
            adMobAvailable -> a_2.ADMOB_MEDIATION
            else -> null
        }
    }

    companion object
}
