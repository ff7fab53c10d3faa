/*
 * Every constructor uses error code 202; a null message or cause falls back to "Invalid Argument".
 */
package com.galbedex.rcsdk.common.error

class InvalidArgumentExecption : SkyException {
    constructor() : super(202, "Invalid Argument")

    constructor(msg: String?) : super(202, msg ?: "Invalid Argument")

    constructor(e: Exception?) : super(202, e?.message ?: "Invalid Argument")
}
