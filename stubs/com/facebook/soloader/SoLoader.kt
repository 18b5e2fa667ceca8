// Stand-in for SoLoader, React Native's native-library loader: nothing native runs here.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    fun init(context: Context, exoPackage: Boolean) {}
}
