package com.moengage.inapp.internal.engine

import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.InAppStyle

/** The style's percentages of the device's width and height. */
internal fun getViewDimensionsFromPercentage(
    deviceDimensions: ViewDimension,
    style: InAppStyle
): ViewDimension = ViewDimension(
    width = (style.width * deviceDimensions.width / 100).toInt(),
    height = (style.height * deviceDimensions.height / 100).toInt()
)
