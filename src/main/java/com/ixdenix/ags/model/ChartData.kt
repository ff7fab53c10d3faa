package com.ixdenix.ags.model

import app.core.ByteRecord

/**
 * param, type and data may all be null; only id and name are always present.
 */
class ChartData(
    val id: Long,
    val name: String,
    var param: String?,
    val type: Int?,
    val data: ByteRecord?,
)
