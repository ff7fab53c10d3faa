package com.galbedex.rcsdk.common.payload

/** Which of backlight compensation (BLC) or bright-spot suppression (BMB) is on, if any. */
enum class VideoBLCBMBStatus {
    NONE,
    BLC,
    BMB
}
