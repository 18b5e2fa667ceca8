// Stand-in for React Native's host classes (the JS runtime and renderer are a host, not rebuilt here):
// the ReactHost creates the packages' native modules and finds one by name, as JS's NativeModules does,
// and shows a plain view with the component's name in place of the renderer.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

interface ReactApplication {
    val reactNativeHost: ReactNativeHost
    val reactHost: ReactHost
}

interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
}

abstract class ReactNativeHost(val context: Context) {
    abstract fun getPackages(): List<ReactPackage>
    abstract fun getJSMainModuleName(): String
    abstract fun getUseDeveloperSupport(): Boolean
}

/** Nothing is autolinked here: the list starts empty. */
class PackageList(reactNativeHost: ReactNativeHost) {
    val packages: MutableList<ReactPackage> = ArrayList()
}

class ReactHost(context: Context, val reactNativeHost: ReactNativeHost) {
    private val reactContext = ReactApplicationContext(context)
    private val nativeModules = reactNativeHost.getPackages()
        .flatMap { it.createNativeModules(reactContext) }.associateBy { it.getName() }
    var loadedComponent: String? = null
        private set

    fun getNativeModule(name: String): NativeModule? = nativeModules[name]

    fun startSurface(activity: Activity, componentName: String?): View {
        loadedComponent = componentName
        return TextView(activity).apply { text = componentName }
    }
}

open class ReactActivityDelegate(val activity: Activity, val mainComponentName: String?) {
    fun loadApp() {
        val reactHost = (activity.application as ReactApplication).reactHost
        activity.setContentView(reactHost.startSurface(activity, mainComponentName))
    }
}
