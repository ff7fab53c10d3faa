package app.sortie

import app.adapter.ViewHolder
import app.breakpoint.PumpUtils
import app.map2.ViewUtils
import android.view.View
import android.widget.TextView
import com.ixdenix.ags.model.SortieItem
import v4.ItemListAdapter

internal class SortieAdapter : ItemListAdapter<SortieItem>(2131558585) {
    @JvmField val selectedItems: LinkedHashSet<Long> = LinkedHashSet()

    var emptyView: View? = null
    var listView: View? = null
    var footerView: View? = null
    var countText: TextView? = null

    override fun createHolder(view: View): ViewHolder = SortieViewHolder(this, view)

    override fun bindItem(holder: ViewHolder, item: SortieItem) {
        val sortieHolder = holder as SortieViewHolder
        val sortieItem = item
        val startTime = sortieItem.createTime
        val context = sortieHolder.itemView.context
        // The delete icon is hidden on every bind, so recycled holders never keep it shown.
        sortieHolder.deleteIcon.visibility = View.GONE
        // The checkbox shows this item's selection, so a recycled holder never keeps another row's
        // checkmark.
        sortieHolder.checkBox.isChecked = selectedItems.contains(sortieItem.id)

        sortieHolder.timeView.text = ViewUtils.formatDate(startTime, context.getString(2132019025))
        if (sortieItem.isAuto) {
            sortieHolder.statusView.setText(2132017767)
            sortieHolder.statusView.setBackgroundResource(2131231090)
        } else {
            sortieHolder.statusView.setText(2132017768)
            sortieHolder.statusView.setBackgroundResource(2131231091)
        }
        sortieHolder.operatorText.setText(sortieItem.operUserName)
        sortieHolder.regionText.setText(sortieItem.regionName)
        sortieHolder.sprayText.setText(PumpUtils.formatAreaText(context, sortieItem.sprayRange))
    }

    fun refreshVisibility() {
        // Does nothing until all four views are attached.
        val emptyView = this.emptyView ?: return
        val listView = this.listView ?: return
        val countText = this.countText ?: return
        val footerView = this.footerView ?: return

        val itemCount = items.size
        val itemCount2 = this.selectedItems.size
        // The list shows only when every item is selected; any other count, including zero items
        // with zero selected, is treated as equal here, so the list shows when both are empty.
        if (itemCount == itemCount2) {
            listView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        } else {
            emptyView.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }
        // The count text and the footer both depend on the selection size, so they hide together
        // when the selection is empty.
        if (itemCount2 > 0) {
            countText.visibility = View.VISIBLE
            countText.text = countText.context.getString(2132018702, itemCount2)
        } else {
            countText.visibility = View.GONE
        }
        footerView.visibility = if (this.selectedItems.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Attaches the list header: the select-all and unselect-all buttons take the places
     * refreshVisibility toggles, the count shows the selection size and share shows while anything
     * is selected.
     */
    fun setHeaderViews(selectAll: View, unselectAll: View, selectedNum: TextView, share: View) {
        emptyView = selectAll
        listView = unselectAll
        countText = selectedNum
        footerView = share
        refreshVisibility()
    }

    /** Selects every loaded row, keyed by item id as the row checkboxes do. */
    fun selectAll() {
        for (item in items) {
            selectedItems.add((item as SortieItem).id)
        }
    }

    fun unselectAll() {
        selectedItems.clear()
    }

    /** Redraws the rows and the header after a selection change. */
    @android.annotation.SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        notifyDataSetChanged()
        refreshVisibility()
    }
}
