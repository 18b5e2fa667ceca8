/*
 * Plain Exception with a message; the tests expect it when no video URL is given.
 */
package com.moengage.inapp.internal.exceptions

internal class VideoNotFoundException(message: String) : Exception(message)
