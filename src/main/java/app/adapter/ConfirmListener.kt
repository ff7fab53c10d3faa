package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The edges of a layout manager along one axis ([orientation] 0 horizontal, 1 vertical): the
 * padded start and end of the parent and the decorated start and end of a child.
 */
abstract class ConfirmListener(@JvmField val layoutManager: RecyclerView.LayoutManager, @JvmField val orientation: Int) {
    abstract val startAfterPadding: Int
    abstract val endAfterPadding: Int
    abstract fun getDecoratedStart(view: View?): Int
    abstract fun getDecoratedEnd(view: View?): Int
}
