/*
 * Wraps an optional exception as error code 502, keeping its message or falling back to "Error".
 */
package com.galbedex.rcsdk.common.error

class ErrorException(e: Exception? = null) : SkyException(502, e?.message ?: "Error")
