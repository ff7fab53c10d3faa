/*
 * Base exception carrying a numeric errorCode; a null message, or a cause without one, becomes
 * "ERROR".
 */
package com.galbedex.rcsdk.common.error

open class SkyException : Exception {

    val errorCode: Int

    constructor(code: Int, msg: String?) : super(msg ?: "ERROR") {
        errorCode = code
    }

    constructor(code: Int, e: Exception?) : this(code, e?.message ?: "ERROR")

}
