/*
 * Holds one health entry: a type code, name, resource ID, connection state and warning details;
 * only connected and warnType can change after construction.
 */
package com.ixdenix.ags.model

class HealthManage(val type: Int,
                   val name: String,
                   val resId: Int,
                   var connected: Boolean,
                   var warnType: Int,
                   val warnId: Int,
                   val warnContent: String,
                   val dealMethod: String) {

    /**
     * Values for type are the consecutive codes 0 to 7.
     */
    companion object {
        const val TYPE_FCU = 0
        const val TYPE_MOTOR = 1
        const val TYPE_RADAR = 2
        const val TYPE_LINE = 3
        const val TYPE_FLOW = 4
        const val TYPE_SEED = 5
        const val TYPE_CONTROL = 6
        const val TYPE_BAT = 7
    }
}
