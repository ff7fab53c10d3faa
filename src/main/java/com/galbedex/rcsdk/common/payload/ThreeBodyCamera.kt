package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.pipeline.Pipeline

/**
 * 三体摄像机 on a serial port: the same camera and "AT+" commands as [ThreeBodyCamera2] (reached over
 * TCP); only the payload type differs.
 */
class ThreeBodyCamera(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : ThreeBodyCamera2(payloadIndexType, pipeline, connectId) {

    override fun getPayloadType() = PayloadType.THREE_BODY_CAMERA
}
