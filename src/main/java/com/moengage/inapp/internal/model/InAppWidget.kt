package com.moengage.inapp.internal.model

internal data class InAppWidget(val id: Int, val component: InAppComponent)

/** The content of a video component is the video's URL. */
internal data class InAppComponent(val content: String?)
