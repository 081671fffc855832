// Stand-in for part of the Criteo SDK: the report of unexpected exceptions, members that c.kt calls only.
package com.criteo.publisher.b0

import android.util.Log

internal object p {
    fun a(throwable: Throwable) {
        Log.w("Criteo", "Unexpected exception", throwable)
    }
}
