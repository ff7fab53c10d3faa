/*
 * Takes three numbers and updates the point at index on the fragment, casting the fragment to the
 * type that kind requires. Kind 0 stores lat and lng as a custom point of a BlockSliceFragment and
 * refreshes its map layers, ignoring the third value. Other kinds build a BreakPoint from all
 * three values, store it in breakPoints, and replan the route asynchronously.
 */
package app.blocks.ui

import geo.BreakPoint
import app.geo.LatLng2
import com.ixdenix.ags.fragment.MapVideoBaseFragment
import com.ixdenix.ags.ui.work.BlockSliceFragment
import com.ixdenix.ags.ui.work.WorkFragment
import com.ixdenix.ags.ui.work.WorkParamFragment

class ValueSetter(
    private val fragment: MapVideoBaseFragment,
    private val index: Int,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        return when (kind) {
            0 -> {
                val lat = (p1 as Number).toDouble()
                val lng = (p2 as Number).toDouble()
                val alt = (p3 as Number).toDouble()
                // A fragment of another type makes this cast throw ClassCastException, as does any
                // argument that is not a Number.
                fragment as BlockSliceFragment
                fragment.customPoints.set(index, LatLng2(lat, lng))
                fragment.refreshMapLayers()
                Unit
            }

            1 -> {
                val breakPoint = BreakPoint(
                    (p1 as Number).toDouble(),
                    (p2 as Number).toDouble(),
                    (p3 as Number).toDouble()
                )
                fragment as WorkFragment
                fragment.planViewModel.breakPoints[index] = breakPoint
                // Kind 1 uses WorkFragment and passes WorkResetAction kind 10.
                fragment.planRouteAsync(WorkResetAction(fragment, 10))
                Unit
            }
            else -> {
                val breakPoint = BreakPoint(
                    (p1 as Number).toDouble(),
                    (p2 as Number).toDouble(),
                    (p3 as Number).toDouble()
                )
                fragment as WorkParamFragment
                fragment.planViewModel.breakPoints[index] = breakPoint
                // All remaining kinds use WorkParamFragment and pass WorkParamFragmentTask kind 5.
                fragment.planRouteAsync(WorkParamFragmentTask(fragment, 5))
                Unit
            }
        }
    }
}
