/*
 * Two log levels: Logger sends ERROR to Log.e and DEBUG to Log.d.
 */
package com.moengage.core

enum class LogLevel {
    ERROR,
    DEBUG
}
