/*
 * Observer for a SimpleRecyclerFragment. Kind 0 takes a pair of a source code and a list, toggles
 * the empty view and the list, hands the list to the adapter and calls onListChanged. Any other
 * kind shows a non-null error message and then clears errorLiveData.
 */
package app.ui.events

import android.view.View
import androidx.lifecycle.Observer
import app.common.Pair2
import com.ixdenix.ags.fragment.SimpleRecyclerFragment

class LiveDataObserver(
    val fragment: SimpleRecyclerFragment<*, *>,
    val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val pair = value as Pair2<*, *>
                fragment.apply {
                    val source = pair.first as Int
                    val list = pair.second as List<*>
                    val empty = list.isEmpty()
                    // emptyView must be set by the time data arrives, or the !! throws.
                    this.emptyView!!.visibility = if (empty) View.VISIBLE else View.GONE
                    this.list.visibility = if (empty) View.GONE else View.VISIBLE
                    adapter.items = list
                    this.onListChanged(source)
                }
            }

            else -> {
                val str = value as String?
                fragment.apply {
                    if (str != null) {
                        this.showMessage(str)
                        // Resetting to null keeps the same message from being shown again, and the
                        // null this posts is skipped by the str check.
                        pagedViewModel.errorLiveData.value = null
                    }
                }
            }
        }
    }
}
