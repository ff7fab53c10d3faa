package v4

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewHolder

/**
 * Base of the app's simple lists: a RecyclerView adapter over [items], one row per item.
 *
 * A subclass makes its rows with one of [create], [createViewHolder] or [onCreateViewHolder]
 * (one parent argument) and fills them with one of the [bind] or [onBindViewHolder] (holder, item)
 * forms; each unoverridden form hands on to the next, so whichever one the subclass overrides is
 * the one RecyclerView reaches.
 */
abstract class BlockAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows' items; setting them redraws the list. */
    var items: List<Any?> = ArrayList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /** Replaces the items; null empties the list. */
    @JvmName("replaceItems")
    fun setItems(list: List<Any?>?) {
        items = list ?: ArrayList()
    }

    /** Shows [list] (null: none), as the list screens hand over a freshly loaded list. */
    fun submitList(list: List<Any?>?) {
        setItems(list)
    }

    /** Redraws the [count] rows from [start] in place (rows already bound show their new data). */
    fun refreshRange(start: Int, count: Int) {
        notifyItemRangeChanged(start, count)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder, items[position])
    }

    open fun create(parent: ViewGroup): RecyclerView.ViewHolder = createViewHolder(parent)

    open fun createViewHolder(parent: ViewGroup): ViewHolder = onCreateViewHolder(parent)

    protected open fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        throw UnsupportedOperationException("${javaClass.name} makes no rows")

    open fun bind(holder: RecyclerView.ViewHolder, data: Any?) {
        bind(holder as ViewHolder, data ?: throw NullPointerException("null item"))
    }

    open fun bind(holder: ViewHolder, data: Any) {
        onBindViewHolder(holder, data)
    }

    protected open fun onBindViewHolder(holder: ViewHolder, bean: Any) {}
}
