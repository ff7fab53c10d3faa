package app.breakpoint

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapter.RecyclerHolder

/**
 * A row of the warning list (TeamGroupDelegate type 1 on the map screen): one text showing a
 * warning, coloured by its level. [view] is the row; [textView] the row itself when it is a
 * TextView, else the first TextView inside it. A tap on the row goes to WarnClickListener (kind 1:
 * the drone health page for the warnings it names).
 */
class BreakpointViewHolder(itemView: View?) : RecyclerHolder(itemView!!) {
    val view: View get() = itemView

    val textView: TextView = findText(itemView!!)
        ?: throw IllegalStateException("Warning row has no TextView")

    init {
        view.setOnClickListener(WarnClickListener(this, 1))
    }

    private fun findText(view: View): TextView? {
        if (view is TextView) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findText(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
