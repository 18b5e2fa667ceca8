package co.dravirel.mano

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate

class MainActivity : ReactActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        // Handle the deep link from notification, once: a recreated activity has a saved state
        if (savedInstanceState == null) handleNotificationPress(intent)
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        // Call handleNotificationPress when a new intent is received
        handleNotificationPress(intent)
    }

    fun handleNotificationPress(intent: android.content.Intent) {
        val bundle = intent.extras
        bundle?.let {
            // Check for mainOnPress deep link
            val mainDeepLink = it.getString("mainOnPress")
            if (mainDeepLink != null) {
                openDeepLink(mainDeepLink)
            }

            // Check for buttonOnPress deep link
            val buttonDeepLink = it.getString("buttonOnPress")
            if (buttonDeepLink != null) {
                openDeepLink(buttonDeepLink)
            }
        }
    }

    fun openDeepLink(deepLink: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(deepLink))
        intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            startActivity(intent)
        } catch (e: android.content.ActivityNotFoundException) {
            // No installed app handles the link: stay on this screen
        }
    }

    /**
     * Returns the name of the main component registered from JavaScript. This is used to schedule
     * rendering of the component. e.g. "manoAfrica"
     */
    override fun getMainComponentName(): String = "manoAfrica"

    /**
     * Returns the instance of the [ReactActivityDelegate].
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate =
            DefaultReactActivityDelegate(this, mainComponentName,
                    DefaultNewArchitectureEntryPoint.fabricEnabled)
}
