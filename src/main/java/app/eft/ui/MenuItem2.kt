/*
 * Menu row model whose level is also its CellModel type. bind shows the ConfigEntry's code, count,
 * summary and label, and attaches a MenuClickListener that opens the popup.
 */
package app.eft.ui

import android.widget.ProgressBar
import android.widget.TextView
import app.functions.TripleAction
import app.functions.PairAction
import app.text.StringUtils

class MenuItem2(
    val level: Int,
    var menu: Array<String>,
    val source: ConfigEntry,
    val callback: TripleAction
) : CellModel(level) {

    override fun getViewType(): PairAction = ViewBindingFactory.factory4

    override fun bind(holder: CellHolder) {
        val h = holder as MenuHolder
        h.data = this
        val e = source
        val binding = h.binding
        (binding.titleText as TextView).text = e.code.toString()
        (binding.progressBar as ProgressBar).progress = e.count
        val summary = e.summary
        val subtitleView = binding.fileTimeText as TextView
        subtitleView.text = summary ?: ""
        // A null summary shows empty text and hides the view.
        subtitleView.visibility = if (summary == null) 8 else 0
        val label = e.label
        val actionView = binding.fileSizeText as TextView
        actionView.text = label
        if (!StringUtils.isBlank(e.value)) {
            // A non-blank value is appended in parentheses: label "Mode" with value "2" shows
            // "Mode(2)".
            actionView.text = e.label + "(" + e.value + ")" 
        }
        // A fresh listener per bind replaces the old one, so a recycled view opens the current
        // entry's menu.
        MenuClickListener(h,  actionView, e).apply {
            actionView.setOnClickListener(this)
        }
    }
}
