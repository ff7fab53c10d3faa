package app.flight.settings

import app.adapter.ViewHolder
import com.ixdenix.ags.ui.widget.NumberEditorView

/** Row holder of a number editor row of the flight settings list. */
class NumberViewHolder(editor: NumberEditorView) : ViewHolder(editor) {
    var editor: NumberEditorView = editor
}
