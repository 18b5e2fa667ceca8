// Stand-in for MoEngage's SDK entry (a marketing service's SDK, not served here): keeps what the app set.
package com.moengage.core

import android.app.Application
import com.moengage.core.config.NotificationConfig

class MoEngage {
    class Builder(val application: Application, val appId: String) {
        var notificationConfig: NotificationConfig? = null
            private set

        fun configureNotificationMetaData(config: NotificationConfig): Builder =
            apply { notificationConfig = config }
    }
}
