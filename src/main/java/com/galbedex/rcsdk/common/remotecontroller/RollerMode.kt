/*
 * Output mode for each of two rollers; both default to ABSOLUTE rather than UNKNOWN.
 */
package com.galbedex.rcsdk.common.remotecontroller

// 手轮
class RollerMode {
    var roller1 = RollerModeValue.ABSOLUTE
    var roller2 = RollerModeValue.ABSOLUTE
    override fun toString(): String {
        return "RollerMode(roller1=$roller1, roller2=$roller2)"
    }
}
