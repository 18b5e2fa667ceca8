// Stand-in for MoEngage's React Native initializer (a marketing service's SDK, not served here):
// keeps the builder that the app initialised it with.
package com.moengage.react

import android.content.Context
import com.moengage.core.MoEngage

object MoEInitializer {
    var builder: MoEngage.Builder? = null
        private set

    fun initializeDefaultInstance(context: Context, builder: MoEngage.Builder) {
        this.builder = builder
    }
}
