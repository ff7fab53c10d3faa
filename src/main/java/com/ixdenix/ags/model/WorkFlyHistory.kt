/*
 * Sortie entry that adds an end time and drug quantity; the other seven arguments pass unchanged
 * to SortieItem's constructor.
 */
package com.ixdenix.ags.model

class WorkFlyHistory(
    droneId: String,
    sortieId: Long,
    createTime: Long,
    operName: String,
    isAuto: Boolean,
    regionName: String,
    sprayRange: Float,
    var endTime: Long,
    val drugQuantity: Float
) : SortieItem(
    droneId,
    sortieId,
    createTime,
    operName,
    isAuto,
    regionName,
    sprayRange
)
