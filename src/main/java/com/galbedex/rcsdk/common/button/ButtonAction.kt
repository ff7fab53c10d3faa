/*
 * Names the actions a button can trigger, each with an integer code. Codes 0x01 to 0x11 cover
 * gimbal, camera and LED actions, and 0x64 to 0x73 (100 to 115) are sixteen custom slots.
 */
package com.galbedex.rcsdk.common.button

enum class ButtonAction(val value: Int) {

    GIMBAL_YAW(0x01),

    GIMBAL_PITCH(0x02),

    GIMBAL_YAW_LOCK(0x03),

    GIMBAL_PITCH_LOCK(0x04),

    GIMBAL_ROLL(0x05),

    GIMBAL_TOP(0x06),

    GIMBAL_MID(0x07),

    GIMBAL_DOWN(0x08),

    /**
     * Camera take picture.
     */
    CAMERA_TAKE_PICTURE(0x09),

    /**
     * Camera record video button.
     */
    CAMERA_RECORDVIDEO(0x0A),

    CAMERA_START_RECORDVIDEO(0x0B),

    CAMERA_STOP_RECORDVIDEO(0x0C),

    LED_ON(0x0D),

    LED_OFF(0x0E),

    LED_ON_OR_OFF(0x0F),


    GIMBAL_YAW_REVERSE(0x10),

    GIMBAL_PITCH_REVERSE(0x11),

    CUSTOM_0(0x64),
    CUSTOM_1(0x65),
    CUSTOM_2(0x66),
    CUSTOM_3(0x67),
    CUSTOM_4(0x68),
    CUSTOM_5(0x69),
    CUSTOM_6(0x6A),
    CUSTOM_7(0x6B),
    CUSTOM_8(0x6C),
    CUSTOM_9(0x6D),
    CUSTOM_10(0x6E),
    CUSTOM_11(0x6F),
    CUSTOM_12(0x70),
    CUSTOM_13(0x71),
    CUSTOM_14(0x72),
    CUSTOM_15(0x73);

    companion object {
        fun find(value:Int): ButtonAction? {
            // find scans every entry in turn. There is no fallback entry, so an unused code such
            // as 0 or 0x12 returns null, and callers must handle that.
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }

}
