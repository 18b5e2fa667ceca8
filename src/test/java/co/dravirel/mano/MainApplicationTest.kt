/*
 * Robolectric tests of the app's start-up. They cover the SDK initialiser and the package list
 * that the application sets up, and the main activity's React component. They also cover the links
 * the activity opens from its launch extras, the launcher entry, and the settings intent from the
 * OpenSettings native module. Each test reads started intents back from the shadow of the activity
 * or of the application.
 */
package co.dravirel.mano

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.ViewGroup
import android.widget.TextView
import co.dravirel.opensettings.OpenSettingsModule
import co.dravirel.opensettings.OpenSettingsPackage
import com.facebook.react.defaults.DefaultReactActivityDelegate
import com.moengage.core.config.NotificationConfig
import com.moengage.react.MoEInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {

    /**
     * Robolectric builds the application class that the manifest names, so this cast also checks
     * that MainApplication is that class.
     */
    private val app = RuntimeEnvironment.getApplication() as MainApplication

    /**
     * Checks the action and data exactly, but checks only the NEW_TASK bit of the flags, so other
     * flags may also be set; a null intent fails at the !!.
     */
    private fun assertOpened(intent: Intent?, action: String, uri: String) {
        assertEquals(action, intent!!.action)
        assertEquals(Uri.parse(uri), intent.data)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    @Test
    fun startInitialisesMoEngageAndOffersOpenSettings() {
        // The builder the app passed to initializeDefaultInstance; a null here means the
        // initialiser was never called.
        val builder = MoEInitializer.builder!!
        assertSame(app, builder.application)
        assertEquals("YOUR_MOENGAGE_APP_ID", builder.appId)
        assertEquals(NotificationConfig(R.drawable.small_icon, R.drawable.large_icon,
            R.color.colorPrimary, true, true, false), builder.notificationConfig)
        // ReactHost builds its native modules from getPackages, so OpenSettings is reachable only
        // if this package is in the list.
        assertTrue(app.reactNativeHost.getPackages().any { it is OpenSettingsPackage })
    }

    @Test
    fun mainScreenLoadsItsComponentAndOpensNotificationLinks() {
        val launch = Intent(app, MainActivity::class.java)
            .putExtra("mainOnPress", "mano://home").putExtra("buttonOnPress", "mano://offer")
        // setup() takes the activity through create, start, post-create, resume and visible.
        val controller = Robolectric.buildActivity(MainActivity::class.java, launch).setup()
        val activity = controller.get()
        val delegate = activity.reactActivityDelegate as DefaultReactActivityDelegate
        assertEquals("manoAfrica", delegate.mainComponentName)
        assertFalse(delegate.fabricEnabled)
        // The host records the component that the activity's delegate loaded.
        assertEquals("manoAfrica", app.reactHost.loadedComponent)

        // Started activities come back last first.
        val started = shadowOf(activity)
        assertOpened(started.nextStartedActivity, Intent.ACTION_VIEW, "mano://offer")
        assertOpened(started.nextStartedActivity, Intent.ACTION_VIEW, "mano://home")
        // Exactly two links were opened at launch.
        assertNull(started.nextStartedActivity)

        // Delivered to the already running activity, which opens this link as well.
        controller.newIntent(Intent().putExtra("buttonOnPress", "mano://news"))
        assertOpened(started.nextStartedActivity, Intent.ACTION_VIEW, "mano://news")
        assertNull(started.nextStartedActivity)

        // A link that no app handles leaves the screen up.
        shadowOf(app).checkActivities(true)
        controller.newIntent(Intent().putExtra("mainOnPress", "unknown://x"))
        assertNull(started.nextStartedActivity)
    }

    @Test
    fun launcherStartShowsTheMainScreenAndOpensNothing() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher entry points at MainActivity.
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val activity = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        // The content's first child is the view that the host shows for the component, and it
        // carries the component's name.
        assertEquals("manoAfrica", (content.getChildAt(0) as TextView).text)
        // Without link extras, nothing is started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun openSettingsModuleOpensThisAppsSettings() {
        // Found by the name that its getName returns.
        val module = app.reactHost.getNativeModule("OpenSettings") as OpenSettingsModule
        module.openSettings()
        // Started on the application context that the module wraps, so it is read from the
        // application's shadow. The data is package: plus this app's package name.
        assertOpened(shadowOf(app).nextStartedActivity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            "package:co.dravirel.mano")
    }
}
