/*
 * Two flags, both off by default and settable in the constructor: mixed control for channels 1 and
 * 2, and no return to center for channel 3.
 */
package com.galbedex.rcsdk.common.remotecontroller

class MixedControlAndNoReturnCenter(
    var ch1ch2MixedControl: Boolean = false,
    var ch3NoReturnCenter: Boolean = false
) {
    override fun toString(): String {
        return "MixedControlAndNoReturnCenter(ch1ch2MixedControl=$ch1ch2MixedControl, ch3NoReturnCenter=$ch3NoReturnCenter)"
    }
}
