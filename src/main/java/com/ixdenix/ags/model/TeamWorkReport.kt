/*
 * Sortie item that also carries a userId, passing all other fields up to SortieItem.
 */
package com.ixdenix.ags.model

class TeamWorkReport(droneId: String,
                          sortieId: Long,
                          createTime: Long,
                          operName: String,
                          isAuto: Boolean,
                          regionName: String,
                          sprayRange: Float,
                          val userId: Long
)
    : SortieItem(droneId, sortieId, createTime, operName, isAuto, regionName, sprayRange)
