/*
 * A mutable width and height pair; copy() gives an independent value.
 */
package com.moengage.core.internal.model

data class ViewDimension(var width: Int, var height: Int)
