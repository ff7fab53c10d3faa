/*
 * Binds string items to TextViewHolder rows through ItemAdapter, setting each row's title text to
 * the string itself.
 */
package app.blocks.ui

import android.content.Context
import android.view.View
import app.settings.ItemAdapter

class BlockNameAdapter(
    context: Context,
    itemLayout: Int,
    items: ArrayList<String>
) : ItemAdapter<String, TextViewHolder>(context, itemLayout, items) {
    override fun createViewHolder(view: View): TextViewHolder {
        return TextViewHolder(view)
    }

    override fun bindView(
        item: String,
        position: Int,
        holder: TextViewHolder
    ) {
        holder.titleView.text = item
    }
}
