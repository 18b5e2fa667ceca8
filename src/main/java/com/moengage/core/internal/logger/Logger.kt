package com.moengage.core.internal.logger

import android.util.Log
import com.moengage.core.LogLevel

/** Writes the SDK's messages to android.util.Log; a message is built only when it is written. */
class Logger {

    fun log(logLevel: LogLevel = LogLevel.DEBUG, throwable: Throwable? = null, message: () -> String) {
        when (logLevel) {
            LogLevel.ERROR -> Log.e(TAG, message(), throwable)
            LogLevel.DEBUG -> Log.d(TAG, message(), throwable)
        }
    }

    private companion object {
        const val TAG = "MoEngage"
    }
}
