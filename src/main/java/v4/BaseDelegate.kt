package v4

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows all come from one layout ([layoutId]): a subclass wraps each inflated
 * row in its holder ([createViewHolder]) and fills it with the row's item ([bind]).
 */
abstract class BaseDelegate(private val layoutId: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The rows' items; setting them redraws the list. */
    var items: List<Any?> = ArrayList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    abstract fun createViewHolder(itemView: View?): RecyclerView.ViewHolder

    abstract fun bind(holder: RecyclerView.ViewHolder?, data: Any?)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bind(holder, items[position])
    }
}
