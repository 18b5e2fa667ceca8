package com.moengage.inapp.internal.model

/** A container's width and height, each as a percentage of the device's. */
internal data class InAppStyle(val width: Double, val height: Double)
