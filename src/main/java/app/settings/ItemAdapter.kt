package app.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * List adapter over [items]: each row inflates [itemLayout] once, keeps the holder made by
 * [createViewHolder] in the row view's tag, and has [bindView] fill it with the row's item.
 */
abstract class ItemAdapter<T, VH : Any>(
    val context: Context,
    val itemLayout: Int,
    val items: ArrayList<T>
) : BaseAdapter() {

    abstract fun createViewHolder(view: View): VH

    abstract fun bindView(item: T, position: Int, holder: VH)

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(itemLayout, parent, false)
        @Suppress("UNCHECKED_CAST")
        val holder = view.tag as VH? ?: createViewHolder(view).also { view.tag = it }
        bindView(items[position], position, holder)
        return view
    }
}
