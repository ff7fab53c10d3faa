/*
 * Passes the id of the tapped list item to the popup's itemAdapter callback, if set, then
 * dismisses the popup.
 */
package app.model

import android.view.View
import android.widget.AdapterView
import tool.ToolItem
import v4.BlockAdapter

class ListItemClickListener(
    val holder: BlockAdapter,
    val owner: RecyclerPopup
) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Throws if the item at this position is not a ToolItem.
        val item = holder.items[position] as ToolItem
        owner.itemAdapter?.invoke(item.id)
        owner.dismiss()
    }
}
