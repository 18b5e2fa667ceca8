/*
 * The two sizes a resizeable nudge switches between.
 */
package com.moengage.inapp.internal.model.enums

internal enum class DisplaySize {
    FULLSCREEN,
    MINIMISED
}
