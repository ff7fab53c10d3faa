package app.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ListPopupBuilder
import app.functions.TripleAction
import app.menu.MenuEntry
import razerdp.basepopup.BasePopupWindow

/**
 * Drop-down list next to an anchor. data is the caller's settings; a PopupConfig gives the rows
 * (items), the row layout (layoutRes; its text and icon views are found among itemTextId, listId
 * and targetId) and the pick callback (onSelected or listener); a ListPopupBuilder gives the same
 * through items, itemLayout (textId, iconId), backgroundRes and onItemClick. A row is a Pair of key
 * and text, a MenuEntry (id and text), or any value shown as its text.
 * Picking a row calls the callback with (position, key, true), a PopupConfig's with (position,
 * text, true), and closes the popup.
 */
class ListPopup(context: Context, val data: Any?) : BasePopupWindow(context) {

    lateinit var list: RecyclerView

    init {
        setContentView(buildContent())
    }

    private fun dp(value: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics
    ).toInt()

    private fun rows(): List<Any?> = when (data) {
        is PopupConfig -> data.items
        is ListPopupBuilder -> data.items
        else -> emptyList()
    }

    private fun rowLayout(): Int = when (data) {
        is PopupConfig -> data.layoutRes
        is ListPopupBuilder -> data.itemLayout
        else -> 0
    }

    /** Ids inside the row layout that may hold the row's text or icon. */
    private fun rowViewIds(): List<Int> = when (data) {
        is PopupConfig -> listOf(data.itemTextId, data.listId, data.targetId).filter { it != 0 }
        is ListPopupBuilder -> listOf(data.textId, data.iconId).filter { it != 0 }
        else -> emptyList()
    }

    private fun buildContent(): View {
        list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        val cfg = data as? PopupConfig
        val background = cfg?.backgroundRes ?: (data as? ListPopupBuilder)?.backgroundRes ?: 0
        if (background != 0) {
            list.setBackgroundResource(background)
        } else {
            list.background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(4f).toFloat()
            }
        }
        val width = if (cfg != null && cfg.width > 0f) dp(cfg.width) else ViewGroup.LayoutParams.WRAP_CONTENT
        list.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        list.adapter = RowAdapter()
        return list
    }

    /** Text shown for one row. */
    private fun textOf(row: Any?): String = when (row) {
        is Pair<*, *> -> row.second.toString()
        is MenuEntry -> row.text
        else -> row?.toString() ?: ""
    }

    /** Key handed to the pick callback for one row. */
    private fun keyOf(row: Any?): Any? = when (row) {
        is Pair<*, *> -> row.first
        is MenuEntry -> row.id
        else -> row
    }

    /** Runs the pick callback for the row at position, then closes the popup. */
    fun select(position: Int) {
        val rows = rows()
        if (position !in rows.indices) return
        val key = keyOf(rows[position])
        when (data) {
            // a PopupConfig's pick callbacks (ActionLambda 0, ParamEventHandler 1) take the row's text
            is PopupConfig -> {
                notify(data.onSelected ?: data.listener, position, textOf(rows[position]))
            }
            is ListPopupBuilder -> notify(data.onItemClick, position, key)
        }
        dismiss()
    }

    @Suppress("UNCHECKED_CAST")
    private fun notify(callback: Any?, position: Int, key: Any?) {
        when (callback) {
            is TripleAction -> callback.invoke(position, key, true)
            is Function3<*, *, *, *> -> (callback as Function3<Any?, Any?, Any?, Any?>).invoke(position, key, true)
            is Function1<*, *> -> (callback as Function1<Any?, Any?>).invoke(position)
        }
    }

    private inner class RowAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        override fun getItemCount(): Int = rows().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val layout = rowLayout()
            if (layout != 0) {
                val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
                val found = rowViewIds().mapNotNull { view.findViewById<View>(it) }
                val text = found.firstOrNull { it is TextView } as TextView? ?: view as? TextView
                val icon = found.firstOrNull { it is ImageView } as ImageView?
                return ItemViewHolder(view, text, icon)
            }
            val text = TextView(parent.context)
            text.setTextColor(Color.BLACK)
            text.setPadding(dp(16f), dp(10f), dp(16f), dp(10f))
            return ItemViewHolder(text, text, null)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val row = rows()[position]
            holder.textView?.text = textOf(row)
            val key = keyOf(row)
            if (holder.iconView != null && row !is MenuEntry && key is Int && key != 0) {
                holder.iconView.setImageResource(key)
            }
            holder.itemView.setOnClickListener { select(holder.bindingAdapterPosition) }
        }
    }
}
