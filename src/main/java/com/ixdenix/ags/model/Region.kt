package com.ixdenix.ags.model

/**
 * Address parts from district up to province, plus a free-form detail line; all four are required
 * and non-null.
 */
data class Region(
    val regionName: String,    // 行政区名
    val cityName: String,      // 市
    val provinceName: String,   // 省
    val detailName: String   // 详细地址
)
