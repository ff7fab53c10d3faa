/*
 * Runs one of two actions on a RadarChannelSection. funcIdx 0 applies the selected channels. Any
 * other value reassigns the first grid cell's selectedIndex to itself and then selects the first
 * free entry.
 */
package app.control

import app.eft.ui.MarqueeGridItem
import app.functions.Thunk

class RockerResetAction(private val owner: RadarChannelSection, private val funcIdx: Int) : Thunk {
    override fun invoke(): Any {
        when (funcIdx) {
            0 -> owner.applySelectedChannels()
            else -> {
                (owner.cells[0] as MarqueeGridItem).selectedIndex = (owner.cells[0] as MarqueeGridItem).selectedIndex
                owner.selectFirstFree()
            }
        }
        return Unit
    }
}
