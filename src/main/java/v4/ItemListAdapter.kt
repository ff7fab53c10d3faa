package v4

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ViewHolder

/**
 * A list adapter over [items] whose rows all inflate [layoutRes]; subclasses make the holder for
 * a row view and bind one item to it.
 */
abstract class ItemListAdapter<T>(private val layoutRes: Int) : RecyclerView.Adapter<ViewHolder>() {
    @JvmField
    val items = ArrayList<T>()

    abstract fun createHolder(view: View): ViewHolder

    abstract fun bindItem(holder: ViewHolder, item: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        createHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItem(holder, items[position])
    }

    override fun getItemCount(): Int = items.size
}
