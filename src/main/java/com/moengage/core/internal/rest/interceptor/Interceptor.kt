/*
 * An internal marker interface with no members to implement.
 */
package com.moengage.core.internal.rest.interceptor

internal interface Interceptor
