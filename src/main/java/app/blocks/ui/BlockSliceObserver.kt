/*
 * Observes a value whose meaning depends on kind: kind 0 draws one route line per block on the
 * fragment's map, and other kinds enable or disable the fragment's target TextView, with null
 * meaning disabled. Lines are keyed "block0", "block1" and so on, and blockCount records how many
 * were drawn, so a shorter list can remove the rest.
 */
package app.blocks.ui

import android.widget.TextView
import androidx.lifecycle.Observer
import app.geo.LatLng2
import app.map.MapOverlayManager
import com.ixdenix.ags.ui.work.BlockSliceFragment

class BlockSliceObserver(
    private val fragment: BlockSliceFragment,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                uavRoute(value)
            }

            else -> {
                val enabled = value as Boolean?
                (fragment.holder.target as TextView).isEnabled = enabled ?: false
            }
        }
    }

    private fun uavRoute(value: Any?) {
        var points = value as List<List<List<LatLng2>>>?
        if (points != null) {
            var i = 0
            val fragment = fragment.canvasHost
            while (i < points.size) {
                // Only the first point list of each block is drawn, e.g. points[2][0] as "block2".
                MapOverlayManager.addRouteLine(fragment, "block${i}", points[i][0], true)
                i++
            }
            // drop the lines left over from a previous, longer list
            while (i < this.fragment.blockCount) {
                fragment.removePoint("block${i}")
                i++
            }
            this.fragment.blockCount = points.size
        } else {
            for (i in 0..<fragment.blockCount) {
                fragment.canvasHost.removePoint("block${i}")
            }
        }
    }
}
