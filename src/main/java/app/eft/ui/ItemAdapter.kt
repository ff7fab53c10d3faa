package app.eft.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AdapterRefresher
import app.adapter.ViewHolder
import app.functions.PairAction
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Adapter whose view types are assigned per model class, numbered in order of first appearance
 * across all lists of items given to it.
 */
class ItemAdapter : AdapterRefresher() {
    var items: List<CellModel> = emptyList()
    val typeToPosition = LinkedHashMap<Class<*>, Int>()
    val layouts = ArrayList<PairAction>()
    
    init {
        buildTypeIndex()
    }

    /**
     * Extends both tables together so layouts[n] is the factory for the class mapped to n; classes
     * already indexed keep their number. E.g. items [A, B, A] give A->0, B->1 and two layouts.
     */
    fun buildTypeIndex() {
        var index = typeToPosition.size
        for (item in items) {
            val clazz = item.javaClass
            if (!typeToPosition.containsKey(clazz)) {
                // Only the first item of each class supplies the factory, so all items of one
                // class must return the same getViewType().
                typeToPosition[clazz] = index++
                layouts.add(item.getViewType())
            }
        }
    }

    /**
     * The type index is extended before invalidating, so onCreateViewHolder never reads a layouts
     * table that belongs to the old list. The new list may be shorter or longer (a section hides
     * and shows rows), so every row is rebound.
     */
    fun updateItems(data: List<CellModel>) {
        items = data
        buildTypeIndex()
        notifyDataSetChanged()
    }

    // Refreshes every item whose type lies in [2, 2 + count).
    fun refreshTypeRange(count: Int) {
        var pos = 0
        items.forEach{
            // For example, count 3 refreshes items whose type is 2, 3 or 4; count 0 or less
            // refreshes nothing.
            if (it.type >= 2 && it.type < 2 + count) {
                // pos is the index within items, passed for each matching item.
                notifyItemChanged(pos)
            }
            pos += 1
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val cellHolder = holder as CellHolder
        val item = items[position]
        item.bind(cellHolder)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // A class absent from the index falls back to view type 0, which means the first class's
        // layout.
        return typeToPosition.getOrDefault(item.javaClass, 0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is an index into layouts, valid only while it matches the current
        // typeToPosition.
        val invoke = layouts[viewType]
        val inflater = LayoutInflater.from(parent.context)
        // The factory result must be a CellHolder, because onBindViewHolder casts it back.
        return invoke.invoke(inflater, parent) as CellHolder
    }
}
