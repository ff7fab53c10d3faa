/*
 * Maps each roller output mode to its integer code. ABSOLUTE is 0, and the incremental steps from
 * 0 to 100 in fives use codes 1 to 21.
 */
package com.galbedex.rcsdk.common.remotecontroller

// 手轮输出模式
enum class RollerModeValue(val value: Int) {
    UNKNOWN(-1),  // 未知
    ABSOLUTE(0),
    INCREMENTAL_0(1),
    INCREMENTAL_5(2),
    INCREMENTAL_10(3),
    INCREMENTAL_15(4),
    INCREMENTAL_20(5),
    INCREMENTAL_25(6),
    INCREMENTAL_30(7),
    INCREMENTAL_35(8),
    INCREMENTAL_40(9),
    INCREMENTAL_45(10),
    INCREMENTAL_50(11),
    INCREMENTAL_55(12),
    INCREMENTAL_60(13),
    INCREMENTAL_65(14),
    INCREMENTAL_70(15),
    INCREMENTAL_75(16),
    INCREMENTAL_80(17),
    INCREMENTAL_85(18),
    INCREMENTAL_90(19),
    INCREMENTAL_95(20),
    INCREMENTAL_100(21);

    companion object {
        /**
         * This Int overload does a linear search over the entries. Any code with no match, such as
         * 22 or -5, returns UNKNOWN, and so does -1 itself.
         */
        fun valueOf(value: Int): RollerModeValue {
            return entries.firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
