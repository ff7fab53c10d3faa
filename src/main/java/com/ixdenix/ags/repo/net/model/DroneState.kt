/*
 * Snapshot of a drone's id, current sortie, total area, live value and info text.
 */
package com.ixdenix.ags.repo.net.model

class DroneState(
    /**
     * 农机id
     */
    val droneId: String,
    /**
     * 当前架次
     */
    val sortie: Long,
    /**
     * 总面积
     */
    val totalArea: Float,
    val live: Int,

    val info: String
)
