/*
 * The two screen orientations a nudge view can be created for.
 */
package com.moengage.inapp.internal.model.enums

internal enum class Orientation {
    PORTRAIT,
    LANDSCAPE
}
