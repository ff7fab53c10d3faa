package com.galbedex.rcsdk.common.payload

/** Kind of payload (camera/gimbal model) a payload object drives; its name is part of the payload map key. */
enum class PayloadType {
    C10, C10PRO, C10PRO_CAMERA, C10PRO_GIMBAL, C12, C12AI, C13, C20_CAMERA, C20_GIMBAL, COMMON, COMMONAI, THREE_BODY_CAMERA, THREE_BODY_CAMERA2, DUAL_AXIS_GIMBAL_CAMERA, YUNZHI
}
