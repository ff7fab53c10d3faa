/*
 * A linear layout manager that catches IndexOutOfBoundsException thrown while laying out children.
 * It prints the stack trace instead of passing the exception to RecyclerView.
 */
package com.ixdenix.ags.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 优化的线性布局管理器。
 *
 * 捕获 [RecyclerView] 布局过程中可能出现的 [IndexOutOfBoundsException] 异常，
 * 避免因布局问题导致崩溃。
 */
class WrappedLinearLayoutManager(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // The layout pass then ends where the exception was thrown. Children stay as the
            // superclass had placed them.
            e.printStackTrace()
        }
    }
}
