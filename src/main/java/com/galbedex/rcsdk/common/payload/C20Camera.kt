package com.galbedex.rcsdk.common.payload

import com.galbedex.rcsdk.common.PayloadIndexType
import com.galbedex.rcsdk.common.pipeline.Pipeline

/**
 * C20 camera reached over TCP. It keeps the image, encoding and OSD settings last applied
 * ([C20ImageConfig], [C20EncodingConfig], [C20OSDMode]); replies from the camera are ignored.
 */
class C20Camera(
    payloadIndexType: PayloadIndexType,
    pipeline: Pipeline,
    connectId: String
) : BasePayload(payloadIndexType, pipeline, connectId) {

    var imageConfig = C20ImageConfig()
        private set
    var encodingConfig = C20EncodingConfig()
        private set
    var osdMode = C20OSDMode()
        private set

    override fun getPayloadType(): PayloadType = PayloadType.C20_CAMERA

    override fun onReadData(data: ByteArray) {
    }

    fun applyImageConfig(config: C20ImageConfig) {
        imageConfig = config.copy()
    }

    fun applyEncodingConfig(config: C20EncodingConfig) {
        encodingConfig = config.copy()
    }

    fun applyOSDMode(mode: C20OSDMode) {
        osdMode = mode.copy()
    }

    override fun onDisconnect() {
        imageConfig = C20ImageConfig()
        encodingConfig = C20EncodingConfig()
        osdMode = C20OSDMode()
    }
}
