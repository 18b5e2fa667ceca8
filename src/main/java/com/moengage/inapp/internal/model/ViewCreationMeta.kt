/*
 * Carries the device dimensions that nudge sizes are worked out from.
 */
package com.moengage.inapp.internal.model

import com.moengage.core.internal.model.ViewDimension

internal data class ViewCreationMeta(val deviceDimensions: ViewDimension)
