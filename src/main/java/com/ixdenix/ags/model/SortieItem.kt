/*
 * Open sortie record whose id starts at 0; its private setter allows changes only inside this
 * class.
 */
package com.ixdenix.ags.model

open class SortieItem(
    val droneId: String,
    val sortieId: Long,
    val createTime: Long,
    val operUserName: String,
    val isAuto: Boolean,
    val regionName: String,
    val sprayRange: Float
) {
    var id: Long = 0; private set
}
