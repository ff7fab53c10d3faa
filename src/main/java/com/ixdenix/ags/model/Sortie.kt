package com.ixdenix.ags.model

import sortie.SortieIterator

/**
 * One flight (sortie) as recorded in the local "sortie" table and uploaded to oper/sorties.
 * Areas are in square metres, drug in litres (or kg for seeding), times in milliseconds.
 */
class Sortie(
    var id: Long,
    var sortie: Int,
    var sprayWidth: Float,
    var crop: Int,
    var drug: Float,
    var workArea: Float,
    var track: String,
    var routes: String,
    var pos: String,
    var localPlanId: Long,
    var localBlockId: Long,
    var remotePlanId: Long,
    var remoteBlockId: Long,
    var additional: String,
    var droneId: String,
    var startTime: Long,
    var duration: Int,
    var percent: Int,
    var odometer: Int,
    var groupId: Long,
    var userId: Long
) : SortieIterator {
    /** 1 once uploaded to the cloud. */
    var uploaded: Int = 0
    /** 1 once uploaded to the vendor's server (1 for sorties from before that upload existed). */
    var uploadedVendor: Int = 1
    var workType: Int = 1
    var workMode: Int = 1

    /** Drug used on the block so far, filled in from the block before the summary is shown. */
    var workDrug: Double = 0.0
    /** Area of the block left unworked after this sortie. */
    var unWorkArea: Double = 0.0
    /** Planned (navigation) area of the block. */
    var naviArea: Double = 0.0

    /** The sortie's own covered area. */
    val area: Double
        get() = workArea.toDouble()

    /** Flight time in seconds (the duration column is in ms), as the summary popup formats it. */
    val flightime: Int
        get() = duration / 1000
}
