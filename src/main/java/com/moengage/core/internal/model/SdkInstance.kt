/*
 * Holds one Logger, made with the instance, for SDK classes to use.
 */
package com.moengage.core.internal.model

import com.moengage.core.internal.logger.Logger

class SdkInstance {
    val logger = Logger()
}
