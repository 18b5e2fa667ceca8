/*
 * Provides the constant foreground-transition log line as a no-argument function returning a
 * String.
 */
package com.moengage.core.internal.lifecycle

internal object OnAppForegroundMessage : Function0<String> {

    override fun invoke(): String {
        return "Core_LifecycleManager onAppForeground() : Application in foreground."
    }
}
