/*
 * Resolution levels, each paired with a string code.
 */
package com.galbedex.rcsdk.common.payload

enum class Resolution(val value: String) {

    UNKNOWN("-1"), //未知
    R_720P("0"),
    R_1080P("1"),
    R_2K("2"),
    R_4K("3");

    companion object {
        /**
         * Matching is exact; null, "-1" or any unlisted code returns UNKNOWN.
         */
        fun find(value: String?): Resolution {
            return when (value) {
                R_720P.value -> R_720P
                R_1080P.value -> R_1080P
                R_2K.value -> R_2K
                R_4K.value -> R_4K
                else -> UNKNOWN
            }
        }
    }
}
