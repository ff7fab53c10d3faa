package input

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ixdenix.ags.ui.work.BlocksFragment

/**
 * The search action of a text field; [kind] says which screen's field it serves and what [owner]
 * is.
 *
 * Kind 4: the search field of the block list (BlocksFragment): the search key filters the list by
 * the typed keyword (trimmed; empty shows every block), in the order the list is shown in.
 */
class SearchActionListener(private val owner: Any, private val kind: Int) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            4 -> {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                val model = (owner as BlocksFragment).safeActionViewModel
                model.keyword = v.text.toString().trim()
                if (model.sortedByDistance) model.refreshList() else model.sortByDistance()
                return true
            }
        }
        return false
    }
}
