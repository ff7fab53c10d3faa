/*
 * Summary row for one tftz entry, where id, name, dates, crop names and address can be changed and
 * the rest are fixed.
 */
package com.ixdenix.ags.model

/**
 * As a data class, equals and hashCode cover all eighteen properties, so changing a var field
 * after storing the row in a hash-based collection changes its hash.
 */
data class TftzList(
        var tftzId: Long,
        var tftzName: String,
        var startDate: Long,
        var endDate: Long,
        var cropNames: List<String>?,
        val workArea: Float?,
        var address: String,
        val droneCount: Int,
        val noSureDroneCount: Int,
        val zfMonitor: Boolean,
        val region: Int,
        val regionName: String,
        val cropId: Int,
        val cropName: String,
        val userPhone: String,
        val sprayArea: Float,
        val workType: Int,
        val workTypeName: String
)
