package search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.ixdenix.ags.ui.workManagement.BlocksLocalFragment

/**
 * Editor action of a search field; [kind] 5 is the local blocks screen: the search action sets
 * the list's keyword from the field and re-filters the list.
 */
class SearchFieldHandler(@JvmField val target: Any, @JvmField val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_SEARCH && event?.keyCode != KeyEvent.KEYCODE_ENTER) {
            return false
        }
        val fragment = target as BlocksLocalFragment
        fragment.viewModel.keyword = v.text.toString().trim()
        fragment.viewModel.refreshList()
        val imm = v.context.getSystemService(InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(v.windowToken, 0)
        return true
    }
}
