/*
 * Long-click listener that passes the adapter item at the pressed position to the fragment's
 * onDataFailed and returns true, so the event counts as consumed.
 */
package app.ui.events

import android.view.View
import android.widget.AdapterView
import com.ixdenix.ags.fragment.SimpleRecyclerFragment

class ItemLongClickListener(val fragment: SimpleRecyclerFragment<*, *>) :
    AdapterView.OnItemLongClickListener {
    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        this.fragment.onDataFailed(this.fragment.adapter.items.get(position))
        return true
    }
}
