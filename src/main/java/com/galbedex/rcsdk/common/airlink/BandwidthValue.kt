/*
 * Lists bandwidth settings with integer codes 0 to 5, plus UNKNOWN at -1 for codes that match none
 * of them.
 */
package com.galbedex.rcsdk.common.airlink

enum class BandwidthValue(val value: Int) {
    UNKNOWN(-1),
    BW1_4M(0),
    BW3M(1),
    BW5M(2),
    BW10M(3),
    BW15M(4),
    BW20(5);

    companion object {

        /**
         * Looks up a setting by its code. Any unlisted code, including -1 or 6, returns UNKNOWN,
         * so callers must check for it.
         */
        fun find(value: Int): BandwidthValue {
            return when (value) {
                BW1_4M.value -> BW1_4M
                BW3M.value -> BW3M
                BW5M.value -> BW5M
                BW10M.value -> BW10M
                BW15M.value -> BW15M
                BW20.value -> BW20
                else -> UNKNOWN
            }
        }
    }
}
