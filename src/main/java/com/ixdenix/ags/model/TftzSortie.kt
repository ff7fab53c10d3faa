/*
 * Holds one drone sortie's ids, time span and spray range, compared by reference.
 */
package com.ixdenix.ags.model

class TftzSortie(val id: Long, val droneId: String, val sortieId: Long,
                 val startTime: Long, val endTime: Long, val sprayRange: Float, val userId: Long) {
}
