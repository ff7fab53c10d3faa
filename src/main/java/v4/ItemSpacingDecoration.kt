package v4

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps between the cells of a grid list.
 *
 * @param orientation 0 for a vertical grid (spans are columns), 1 for a horizontal one (spans are rows)
 * @param spacing the gap in pixels between neighbouring cells
 * @param skipCount leading items (headers) that get no gap
 * @param rowStep how many rows apart the row gap is repeated (1: after every row)
 * @param edgeDp extra gap in dp after the last row, so the list can scroll clear of overlays
 * @param includeEdge whether the outer edges get a gap as wide as the inner ones
 * @param spanCount the number of spans of the grid
 */
class ItemSpacingDecoration(
    private val orientation: Int,
    private val spacing: Int,
    private val skipCount: Int,
    private val rowStep: Int,
    private val edgeDp: Int,
    private val includeEdge: Boolean,
    private val spanCount: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        if (adapterPosition == RecyclerView.NO_POSITION || adapterPosition < skipCount) {
            outRect.set(0, 0, 0, 0)
            return
        }
        val position = adapterPosition - skipCount
        val spans = if (spanCount < 1) 1 else spanCount
        val span = position % spans
        val line = position / spans
        val itemCount = (parent.adapter?.itemCount ?: 0) - skipCount
        val lastLine = if (itemCount <= 0) 0 else (itemCount - 1) / spans

        // Gap across the spans: shared so that every cell keeps the same width.
        val before: Int
        val after: Int
        if (includeEdge) {
            before = spacing - span * spacing / spans
            after = (span + 1) * spacing / spans
        } else {
            before = span * spacing / spans
            after = spacing - (span + 1) * spacing / spans
        }
        // Gap along the lines.
        val step = if (rowStep < 1) 1 else rowStep
        val lineStart = if (line == 0) (if (includeEdge) spacing else 0) else 0
        var lineEnd = if (line % step == step - 1 || line == lastLine) spacing else 0
        if (line == lastLine) {
            lineEnd = if (includeEdge) spacing else 0
            lineEnd += (edgeDp * view.resources.displayMetrics.density).toInt()
        }
        if (orientation == 0) {
            outRect.set(before, lineStart, after, lineEnd)
        } else {
            outRect.set(lineStart, before, lineEnd, after)
        }
    }
}
