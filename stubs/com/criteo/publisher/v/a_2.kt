// Stand-in for part of the Criteo SDK: the integration enum, members that c.kt calls only.
package com.criteo.publisher.v

enum class a_2(private val id: Int) {
    FALLBACK(0),
    MOPUB_MEDIATION(1),
    ADMOB_MEDIATION(2);

    fun a(): Int = id
}
