/*
 * Immutable record tying a drone to a tftz entry; name and account fields may be null, and
 * equality compares all nine fields.
 */
package com.ixdenix.ags.model

data class TftzDrone(val tftzId: Long,
                     val droneId: String,
                     val droneName: String?,
                     val yyAccountId: Long?,
                     val accountName: String?,
                     val dataStartDate: Long,
                     val dataEndDate: Long,
                     val sprayArea: Float,
                     val sure: Boolean)
