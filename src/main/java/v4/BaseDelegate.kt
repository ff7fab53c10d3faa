package v4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose rows all come from one layout ([layoutId]): a subclass wraps each inflated
 * row in its holder ([createViewHolder]) and fills it with the row's item ([bind]). As a
 * [BlockAdapter] it serves the list screens that take one.
 */
abstract class BaseDelegate(private val layoutId: Int) : BlockAdapter() {

    abstract fun createViewHolder(itemView: View?): RecyclerView.ViewHolder

    abstract override fun bind(holder: RecyclerView.ViewHolder, data: Any?)

    override fun create(parent: ViewGroup): RecyclerView.ViewHolder =
        createViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
}
