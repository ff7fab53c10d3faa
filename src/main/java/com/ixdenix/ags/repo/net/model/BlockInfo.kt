/*
 * Block description with boundary as coordinate arrays; altitude defaults to null and, like the
 * farmer fields, may be absent.
 */
package com.ixdenix.ags.repo.net.model

class BlockInfo(
    val blockId: Long,
    val blockName: String,
    val boundary: Array<DoubleArray>,
    val calibPoints: DoubleArray,
    val area: Float,
    val farmerName: String?,
    val farmerPhone: String?,
    val mergeWhenExistPhone: Boolean?,
    val altitude: Array<DoubleArray>?=null
)
