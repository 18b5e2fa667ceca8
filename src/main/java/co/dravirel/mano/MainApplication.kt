/*
 * Sets up the process-wide React Native host and starts the MoEngage SDK when the application is
 * created. The host serves the autolinked package list plus one package added by hand, loads the
 * JavaScript entry module "index", turns off developer support and the new architecture, and runs
 * Hermes. onCreate initializes SoLoader before MoEngage.
 */
package co.dravirel.mano

import android.app.Application
import co.dravirel.opensettings.OpenSettingsPackage
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.moengage.core.MoEngage
import com.moengage.core.config.NotificationConfig
import com.moengage.react.MoEInitializer

class MainApplication : Application(), ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> =
            PackageList(this).packages.apply {
              // Packages that cannot be autolinked are added manually here
              add(OpenSettingsPackage())
            }

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = false

        override val isNewArchEnabled: Boolean = false
        override val isHermesEnabled: Boolean = true
      }

  /**
   * Computed on every read from applicationContext and the reactNativeHost above, so both hosts
   * share one package list and settings.
   */
  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    super.onCreate()
    // Runs before MoEngage setup so later code can load native libraries.
    SoLoader.init(this, false)

    initializeMoEngage()
  }


  fun initializeMoEngage() {
    val builder = MoEngage.Builder(this, "YOUR_MOENGAGE_APP_ID")
        .configureNotificationMetaData(
            NotificationConfig(
                R.drawable.small_icon,  // Use your app's small icon resource
                R.drawable.large_icon,  // Use your app's large icon resource
                R.color.colorPrimary,   // Use your app's primary color resource
                true,
                true,
                false
            )
        )
    MoEInitializer.initializeDefaultInstance(applicationContext, builder)

  }

}
