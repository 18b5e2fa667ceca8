/*
 * Internal enum with exactly two constants, GET and POST.
 */
package com.moengage.core.internal.rest

internal enum class RequestType {
    GET,
    POST
}
