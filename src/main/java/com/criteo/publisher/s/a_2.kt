package com.criteo.publisher.s

import java.util.concurrent.atomic.AtomicBoolean

abstract class a_2 {
    // Releases the resource only when the handler fails; otherwise the handler is responsible for releasing it.
    fun a(resourceHandler: (a_3) -> Unit) {
        // Constructing a_3 calls a(), so the resource is acquired before the handler runs.
        val releasable = a_3()
        try {
            resourceHandler(releasable)
        } catch (tr: Throwable) {
            // Release before rethrowing so a failing handler does not leak it.
            releasable.a()
            throw tr
        }
    }

    protected abstract fun a()

    protected abstract fun b()

    public inner class a_3 {
        private val a = AtomicBoolean(false)

        init {
            this@a_2.a()
        }

        // Releases the resource at most once.
        public fun a() {
            // compareAndSet keeps b() to one call even when several threads release.
            if (a.compareAndSet(false, true)) {
                this@a_2.b()
            }
        }
    }
}
