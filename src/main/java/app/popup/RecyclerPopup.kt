package app.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.functions.TripleAction
import razerdp.basepopup.BasePopupWindow

/**
 * A popup list built from [config]: the rows are config.items, shown by config.adapter when the
 * caller gives one (else as plain texts), config.width (dp) sets the width and config.backgroundRes
 * the background. Tapping a row hands (position, item) to config.onSelected, or config.listener,
 * and closes the popup.
 */
class RecyclerPopup(context: Context, val config: PopupConfig) : BasePopupWindow(context) {

    val list: RecyclerView = RecyclerView(context)

    init {
        list.layoutManager = LinearLayoutManager(context)
        if (config.backgroundRes != 0) {
            list.setBackgroundResource(config.backgroundRes)
        } else {
            list.background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = dp(4f).toFloat()
            }
        }
        val width = if (config.width > 0f) dp(config.width) else ViewGroup.LayoutParams.WRAP_CONTENT
        list.layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        list.adapter = (config.adapter as? RecyclerView.Adapter<*>) ?: TextAdapter()
        list.addOnItemTouchListener(TapListener())
        setContentView(list)
    }

    private fun dp(value: Float): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics
    ).toInt()

    /** Hands the row at [position] to the pick callback, then closes the popup. */
    fun select(position: Int) {
        val items = config.items
        if (position !in items.indices) return
        notify(config.onSelected ?: config.listener, position, items[position])
        dismiss()
    }

    @Suppress("UNCHECKED_CAST")
    private fun notify(callback: Any?, position: Int, item: Any?) {
        when (callback) {
            is TripleAction -> callback.invoke(position, item, true)
            is Function3<*, *, *, *> -> (callback as Function3<Any?, Any?, Any?, Any?>).invoke(position, item, true)
            is Function2<*, *, *> -> (callback as Function2<Any?, Any?, Any?>).invoke(position, item)
            is Function1<*, *> -> (callback as Function1<Any?, Any?>).invoke(position)
        }
    }

    /** Turns a single tap on a row into [select]; scrolling and other gestures pass through. */
    private inner class TapListener : RecyclerView.SimpleOnItemTouchListener() {
        private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean = true
        })

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            if (detector.onTouchEvent(e)) {
                val child = rv.findChildViewUnder(e.x, e.y) ?: return false
                val position = rv.getChildAdapterPosition(child)
                if (position != RecyclerView.NO_POSITION) select(position)
            }
            return false
        }
    }

    /** Plain rows: each item's text. */
    private inner class TextAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = config.items.size

        @SuppressLint("SetTextI18n")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val text = TextView(parent.context)
            text.setTextColor(Color.BLACK)
            text.setPadding(dp(16f), dp(10f), dp(16f), dp(10f))
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = config.items[position]
            (holder.itemView as TextView).text = if (item is Pair<*, *>) item.second.toString() else item?.toString() ?: ""
        }
    }
}
