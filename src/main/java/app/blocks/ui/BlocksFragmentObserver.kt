/*
 * Acts as an Observer for BlocksFragment whose kind decides how each emitted value is handled.
 * Kind 0 takes IMU updates and, once statusB reaches 2, records the accurate position, searches
 * for nearby blocks and marks the position on the canvas. Kind 1 takes a map center and searches
 * around it only when no accurate fix exists yet. Kind 2 rebuilds the list and map overlays from
 * plan entries, putting selected blocks first, and reselects the matching one. Kind 3 sets a label
 * from a count, and other kinds draw or clear a route. The fragment's planViewModel flags and ids
 * are shared state that these branches read and set.
 */
package app.blocks.ui

import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import app.blocks.PlanEntry
import app.breakpoint.PumpUtils
import app.core.ImuInfo
import app.geo.LatLng2
import app.map.MapOverlayManager
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.BlocksFragment

class BlocksFragmentObserver(private val fragment: BlocksFragment, private val kind: Int)
    : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val info = value as ImuInfo
                // Only the first update with statusB of at least 2 starts a search. The busy flag
                // blocks repeats until it is cleared elsewhere.
                if (info.statusB >= 2 && !fragment.planViewModel.busy) {
                    fragment.planViewModel.busy = true
                    val info2 = info
                    fragment.accurateLatLng = LatLng2(info2.latitude, info2.longitude)
                    fragment.searchNearbyBlocks(info2.latitude, info2.longitude)
                    fragment.canvas.addCircleAt(fragment.accurateLatLng!!.lat, fragment.accurateLatLng!!.lng, 18.0F)
                }
                return
            }
            1 -> {
                val latLng = value as LatLng2?
                val latLng3 = latLng!!
                // Only the first center is kept, and later values are ignored while centralLatLng
                // is set. The search is skipped if kind 0 has already set accurateLatLng.
                if (fragment.centralLatLng == null) {
                    fragment.centralLatLng = latLng3
                    if (fragment.accurateLatLng == null) fragment.searchNearbyBlocks(latLng3.lat, latLng3.lng)
                }
                return
            }
            2 -> {
                val entries = value as List<PlanEntry>?
                entries?.let { list ->
                    Log.v("xiyue", "blocks:${list.size}")
                    fragment._viewRefresh!!.labelDefault.setVisibility(View.GONE)
                    // Old overlays, the path and the action state are cleared before anything is
                    // redrawn, so polylines from an earlier result don't remain.
                    fragment.canvas.clearOverlays()
                    fragment.pathOverlay().reset()
                    fragment.setActionsEnabled(false)
                    val entries2 = mutableListOf<BlockPlan>()
                    val entries3 = mutableListOf<PlanEntry>()
                    // Selected blocks are moved to the front of the list
                    for (entry in list) {
                        val blk = entry.block
                        // A block counts as selected when a nonzero selected local or server id
                        // matches it, or when currentBlockId is non-empty and, read as a number,
                        // equals either of the block's ids. Zero ids are excluded, so an unset
                        // selection matches nothing.
                        val selBlock = if (fragment.planViewModel.selectedLocalBlockId != 0L &&
                            fragment.planViewModel.selectedLocalBlockId == blk.localBlockId ||
                            fragment.planViewModel.selectedBlockId != 0L &&
                            fragment.planViewModel.selectedBlockId == blk.blockId) {
                            true
                        } else if (fragment.currentBlockId != "" &&
                            (fragment.currentBlockId.toLong() == blk.localBlockId || fragment.currentBlockId.toLong() == blk.blockId)) {
                            true
                        } else false
                        // Inserting at index 0 puts selected entries first, but in reverse of
                        // their input order. For example, A (selected), B, C (selected) becomes C,
                        // A, B.
                        if (selBlock) { entries2.add(0, blk); entries3.add(0, entry) }
                        else { entries2.add(blk); entries3.add(entry) }
                    }
                    // Lists longer than 100 are cut to indices 0 through 100, so the adapter
                    // receives at most 101 entries.
                    fragment.adapter.submitList(if (entries3.size > 100) entries3.slice(0..100) else entries3)
                    fragment.selectedPlans = emptyList()
                    fragment.setActionsEnabled(false)
                    val mgr = fragment.canvas
                    var mainSize = 0
                    var polylineCount = -1
                    // mainSize advances for every item, with or without boundary points, so the
                    // recorded position matches the item's index in the adapter.
                    for (item in fragment.adapter.items) {
                        val blk = (item as PlanEntry).block
                        val pts = PumpUtils.toPointLists(blk.boundary)
                        if (pts.isNotEmpty()) {
                            val uid = blk.uniqueId()
                            // TYPE_BLOCK boundaries are drawn as route lines and all other types
                            // as default polylines. Only the first point list of each boundary is
                            // drawn.
                            if (blk.blockType == Block.TYPE_BLOCK)
                                MapOverlayManager.addRouteLine(mgr, uid, pts[0], true)
                            else mgr.addDefaultPolyline(uid, pts[0])
                            if (fragment.currentBlockId != "" && (fragment.currentBlockId.toLong() == blk.localBlockId || fragment.currentBlockId.toLong() == blk.blockId)) {
                                polylineCount = mainSize
                            }
                            // Each match overwrites polylineCount, so if several items match, the
                            // last one in the list wins.
                            if (fragment.planViewModel.selectedBlockId != 0L && fragment.planViewModel.selectedBlockId == blk.blockId ||
                                fragment.planViewModel.selectedLocalBlockId != 0L && fragment.planViewModel.selectedLocalBlockId == blk.localBlockId) {
                                polylineCount = mainSize
                            }
                            mainSize++
                        } else mainSize++
                    }
                    fragment.adapter.notifyItemRangeChanged(0, entries2.size)
                    // A value of -1 means nothing matched. Otherwise the list scrolls to the
                    // matched item, its job info is shown and only its polyline is selected.
                    if (polylineCount != -1) {
                        fragment._viewRefresh!!.listStatic.scrollToPosition(polylineCount)
                        val entry = fragment.adapter.items[polylineCount] as PlanEntry
                        val blk = entry.block
                        fragment.showJobInfo(entry.index, blk)
                        val poly = listOf(blk.uniqueId())
                        blk.blockType
                        fragment.selectBlocks(poly)
                    }
                    // The refresh is finished only after the list and overlays have been rebuilt.
                    fragment._viewRefresh!!.refreshThrows.finishRefresh()
                    fragment.refreshState()
                }
                return
            }
            3 -> {
                val cnt = value as Int?
                cnt?.let {
                    // A count of 1 and any count above 1 pick different strings. Zero, negative
                    // and null counts leave the label unchanged.
                    when (it) {
                        1 -> fragment._viewRefresh!!.labelExtends.setText(fragment.getString(2132017303))
                        else -> if (it > 1) fragment._viewRefresh!!.labelExtends.setText(fragment.getString(2132017325))
                    }
                }
                return
            }
            else -> {
                val route = value as List<app.marker.MarkerItem>?
                if (route != null && route.isNotEmpty()) {
                    // Routes with more than 800 markers are not drawn, and a toast is shown
                    // instead. A null or empty route clears the existing markers.
                    if (route.size > 800) fragment.showToast(2132018519)
                    else fragment.drawRoute(route)
                } else {
                    fragment.clearRouteMarkers()
                }
                return
            }
        }
    }
}
