/*
 * A media item's dimensions and whether it has audio.
 */
package com.moengage.inapp.internal.model

import com.moengage.core.internal.model.ViewDimension

internal data class MediaMeta(val dimension: ViewDimension, val hasAudio: Boolean)
