/*
 * Declares an empty internal class with no members or state.
 */
package com.moengage.core.internal.model

internal class NetworkDataEncryptionKey
