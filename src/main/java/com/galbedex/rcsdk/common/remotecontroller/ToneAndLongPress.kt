/*
 * A mutable pair of a tone volume and a long-press flag, both required at construction.
 */
package com.galbedex.rcsdk.common.remotecontroller

class ToneAndLongPress(var tone: ToneVolume, var longPress: Boolean) {
    override fun toString(): String {
        return "ToneAndLock(tone=$tone, longPress=$longPress)"
    }
}
