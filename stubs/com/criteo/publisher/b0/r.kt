// Stand-in for part of the Criteo SDK: safe reads of SharedPreferences, members that c.kt calls only.
package com.criteo.publisher.b0

import android.content.SharedPreferences

internal class r(private val sharedPreferences: SharedPreferences) {
    // The stored string, or the default when none is stored or the stored value is not a string.
    fun a(key: String, default: String?): String? = try {
        sharedPreferences.getString(key, default)
    } catch (e: ClassCastException) {
        default
    }
}
