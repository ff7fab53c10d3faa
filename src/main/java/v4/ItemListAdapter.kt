package v4

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import app.adapter.ViewHolder

/**
 * A list adapter over [items] whose rows all inflate [layoutRes]; subclasses make the holder for
 * a row view and bind one item to it. It is a [BlockAdapter], so the list screens can show it and
 * hand it their loaded items.
 */
abstract class ItemListAdapter<T>(private val layoutRes: Int) : BlockAdapter() {

    abstract fun createHolder(view: View): ViewHolder

    abstract fun bindItem(holder: ViewHolder, item: T)

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder =
        createHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, bean: Any) {
        bindItem(holder, bean as T)
    }
}
