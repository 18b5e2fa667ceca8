// Stand-in for React Native's native-module API (the JS bridge is a host, not rebuilt here).
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper

class ReactApplicationContext(base: Context) : ContextWrapper(base)

interface NativeModule {
    fun getName(): String
}

/** Marks a native module's method that JS may call. */
@Target(AnnotationTarget.FUNCTION)
annotation class ReactMethod
