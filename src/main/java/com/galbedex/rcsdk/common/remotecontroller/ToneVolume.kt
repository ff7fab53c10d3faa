package com.galbedex.rcsdk.common.remotecontroller

/**
 * 音频提示音量等级。
 *
 * value 为该等级对应的数值。
 */
enum class ToneVolume constructor(val value: Int) {

    /** 未知 */
    UNKNOWN(-1),

    /** 关闭 */
    CLOSE(0),

    /** 高 */
    HIGH(1),

    /** 中 */
    MEDIUM(2),

    /** 低 */
    LOW(3);

    companion object {

        /** 根据数值解析枚举；无法匹配时返回 UNKNOWN。 */
        fun valueOf(value: Int): ToneVolume {
            for (v in values()) {
                if (v.value == value) return v
            }
            return UNKNOWN
        }
    }
}
