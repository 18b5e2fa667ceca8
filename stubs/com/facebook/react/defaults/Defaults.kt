// Stand-in for React Native's default host classes (the JS runtime and renderer are a host, not rebuilt here).
package com.facebook.react.defaults

import android.content.Context
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost

/** Nothing loads the new architecture here, so Fabric stays off. */
object DefaultNewArchitectureEntryPoint {
    val fabricEnabled: Boolean = false
}

class DefaultReactActivityDelegate(
    activity: ReactActivity,
    mainComponentName: String,
    val fabricEnabled: Boolean
) : ReactActivityDelegate(activity, mainComponentName)

abstract class DefaultReactNativeHost(context: Context) : ReactNativeHost(context) {
    protected open val isNewArchEnabled: Boolean = false
    protected open val isHermesEnabled: Boolean = true
}

object DefaultReactHost {
    private var reactHost: ReactHost? = null

    /** One ReactHost for each ReactNativeHost, made on the first call. */
    fun getDefaultReactHost(context: Context, reactNativeHost: ReactNativeHost): ReactHost =
        reactHost?.takeIf { it.reactNativeHost === reactNativeHost }
            ?: ReactHost(context, reactNativeHost).also { reactHost = it }
}
