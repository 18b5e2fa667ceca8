/*
 * Plain Exception with a message; the tests expect it when the metadata lacks a width.
 */
package com.moengage.inapp.internal.exceptions

internal class CouldNotCreateViewException(message: String) : Exception(message)
