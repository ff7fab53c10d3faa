/*
 * Feeds a list of setting items to a recycler-style list, where each item's viewType picks a
 * titled button group (1) or a number editor (2). Each view is created once per holder, with the
 * fragment as its listener. Binding only copies the item's id and its choice or style data onto
 * the reused view.
 */
package app.flight.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import app.adapter.AdapterRefresher
import app.adapter.ViewHolder
import app.bridge.DispatchHolder
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.advancedSettings.FlightSettingsFragment
import com.ixdenix.ags.ui.widget.ButtonGroupWithTitleView
import com.ixdenix.ags.ui.widget.NumberEditorView
import settings.SettingItem

class FlightSettingsAdapter(
    private val fragment: FlightSettingsFragment,
    private val items: ArrayList<SettingItem>
) : AdapterRefresher() {

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (viewHolder is NumberViewHolder) {
            // An item missing the data for its kind is skipped, so a recycled view keeps the id
            // and data from its last binding.
            val spec = items[position].style ?: return
            val id = items[position].id
            val editor = viewHolder.editor
            // FlightSettingsSync reads this id back both as the savedValues key and as the adapter
            // position to refresh.
            editor.id = id
            editor.bindData(spec)
        } else if (viewHolder is ButtonGroupViewHolder) {
            val choiceSpec = items[position].choice ?: return
            val id = items[position].id
            val groupView = viewHolder.groupView
            groupView.id = id
            groupView.data = choiceSpec
        }
    }

    override fun getItemCount(): Int = items.size

    /** Redraws the row at [position], whose view id is that same position. */
    fun refreshItem(position: Int) {
        notifyItemChanged(position)
    }

    /**
     * Every item's viewType must be 1 or 2, because onCreateViewHolder throws for any other value.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder = if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_force_position, parent, false)
                ?: throw NullPointerException("rootView")
            val groupView = view as ButtonGroupWithTitleView
            ButtonGroupViewHolder(groupView).apply {
                this.groupView = groupView
            }.also {
                groupView.setListener(fragment)
            }
        } else if (viewType == 2) {
            val editor = DispatchHolder.inflate(LayoutInflater.from(parent.context), parent).target as NumberEditorView
            NumberViewHolder(editor).apply {
                this.editor = editor
            }.also {
                editor.setListener(fragment)
            }
        } else {
            throw IllegalArgumentException("Invalid view type")
        }
        return viewHolder
    }
}
