/*
 * The campaign id, the container style and the display size the nudge opens at.
 */
package com.moengage.inapp.internal.model

import com.moengage.inapp.internal.model.enums.DisplaySize

internal data class NativeCampaignPayload(
    val campaignId: String,
    val primaryContainerStyle: InAppStyle,
    val displaySize: DisplaySize
)
