/*
 * Base type for transports: each subclass sends bytes, reports connection state and names its
 * type.
 */
package com.galbedex.rcsdk.common.pipeline

import com.galbedex.rcsdk.comm.CommListener

abstract class Pipeline {
    var onCommListener: CommListener? = null
    abstract fun writeData(data: ByteArray)
    abstract fun isConnected(): Boolean
    abstract fun getPipelineType(): PipelineType
}
