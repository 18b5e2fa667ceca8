/*
 * Provides a constant addObserver log prefix as a no-argument function returning a String.
 */
package com.moengage.core.internal.lifecycle

internal object AddObserverMessage: Function0<String> {

    override fun invoke(): String {
        return "Core_LifecycleManager addObserver() : "
    }
}
