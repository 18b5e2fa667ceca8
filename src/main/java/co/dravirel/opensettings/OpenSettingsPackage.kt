/*
 * Exposes one React Native native module, OpenSettings, through a package. Calling its
 * openSettings method from JS opens the system's app-details screen for this app.
 */
package co.dravirel.opensettings

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod

class OpenSettingsPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(OpenSettingsModule(reactContext))
}

/** Opens this app's screen in the system settings. */
class OpenSettingsModule(private val reactContext: ReactApplicationContext) : NativeModule {
    override fun getName(): String = "OpenSettings"

    @ReactMethod
    fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:" + reactContext.packageName))
        // Needed because the activity is started from an application context rather than an
        // activity, and Android rejects such starts without NEW_TASK.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        reactContext.startActivity(intent)
    }
}
