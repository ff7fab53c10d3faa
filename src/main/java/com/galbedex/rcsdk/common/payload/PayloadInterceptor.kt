package com.galbedex.rcsdk.common.payload

/** Sees every write of a payload first; returning true consumes it so the pipeline gets nothing. */
fun interface PayloadInterceptor {
    fun interceptWriteData(data: ByteArray): Boolean
}
