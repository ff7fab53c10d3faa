/*
 * Reacts to block-editing values, one kind per observed field: the header, boundary, barriers,
 * posts, the viewThrow enable flag, an area value, a mode, and block polygons for any other kind.
 * Boundary, barriers and posts are drawn by the fragment's own methods. A header arrival redraws
 * those three from the view model's current values. The area value and the mode share labelCatch,
 * so a non-null mode hides it.
 */
package app.blocks.ui

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import blockedit.StatusResponse as BlockHeader
import app.breakpoint.PumpUtils
import app.geo.LatLng2
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.BlockViewModelFragment

class BlockViewModelObserver(
    private val fragment: BlockViewModelFragment,
    private val kind: Int,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // After the header, each of boundary, barriers and posts that the view model
                // already holds is redrawn; a null one is skipped.
                val header = value as BlockHeader
                fragment.updateHeader(header)
                val boundary = fragment.viewModel.boundary.value
                if (boundary != null) {
                    fragment.boundary(boundary)
                }
                val barriers = fragment.viewModel.barriers.value
                if (barriers != null) {
                    fragment.barriers(barriers)
                }
                val posts = fragment.viewModel.posts.value
                if (posts != null) {
                    fragment.posts(posts)
                }
            }

            1 -> {
                val points = value as List<LatLng2>?
                fragment.boundary(points ?: emptyList())
                if (fragment.editable && points != null && points.isNotEmpty()) {
                    fragment.editable = false
                    fragment.canvasHost.removeAllOverlays()
                }
            }

            2 -> {
                // 将障碍物数据填充到地图
                fragment.barriers(value as List<List<LatLng2>>)
            }

            3 -> {
                val posts = value as List<LatLng2>
                fragment.posts(posts)
            }

            4 -> {
                // Null counts as disabled.
                val isEnabled = value as Boolean?
                (fragment.binding!!.viewThrow as TextView).isEnabled = isEnabled.let { it ?: false }
            }

            5 -> {
                // Null hides labelCatch but keeps its space (INVISIBLE). Otherwise the value is
                // shown as area text formatted for the fragment's context.
                val offset = value as Double?
                if (offset == null) {
                    fragment.binding!!.labelCatch.visibility = View.INVISIBLE
                } else {
                    fragment.binding!!.labelCatch.visibility = View.VISIBLE
                    val formatted = PumpUtils.formatAreaText(fragment.requireContext(), offset.toFloat())
                    fragment.binding!!.labelCatch.text = formatted
                }
            }

            6 -> {
                // A non-null mode shows viewConst and removes labelCatch (GONE). Modes 0 and 1 map
                // to the flow and surface strings; other modes leave the previous text in place.
                val mode = value as Int?
                (fragment.binding!!.viewConst as TextView).visibility = if (mode == null) View.GONE else View.VISIBLE
                if (mode != null) {
                    fragment.binding!!.labelCatch.visibility = View.GONE
                }
                if (mode != null) {
                    val modeDesc =
                        when (mode) {
                            0 -> {
                                fragment.getString(R.string.flow)
                            }

                            1 -> {
                                fragment.getString(R.string.surface)
                            }

                            else -> {
                                ""
                            }
                        }
                    if (modeDesc != "") {
                        (fragment.binding!!.viewConst as TextView).text = modeDesc
                    }
                }
            }

            else -> {
                // Each polygon is set under "block<index>", e.g. the third list as "block2";
                // polygons beyond the list's size are not removed here.
                val canvas = fragment.canvasHost
                (value as List<List<LatLng2>>).forEachIndexed { index, list ->
                    canvas.setPolygonPoints("block${index}", list)
                }
            }
        }
    }
}
