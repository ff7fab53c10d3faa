/*
 * Binds a list of SingleSettingString entries to inflated rows. onCreateViewHolder inflates the
 * row layout and caches its number, status and check views in a SettingViewHolder.
 * onBindViewHolder then fills those views from the item at that position. The list is read on each
 * bind and count, so changes to it show once the adapter is refreshed.
 */
package app.sortie

import app.adapter.AdapterRefresher
import app.adapter.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ixdenix.ags.model.SingleSettingString

internal class SettingStringAdapter(private val items: ArrayList<SingleSettingString>) : AdapterRefresher() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder below, so the cast always succeeds.
        val context = holder as SettingViewHolder
        val settingString = items[position]
        val numberString = settingString.numberString
        context.numberText.text = numberString
        val statusString = settingString.statusString
        context.statusText.text = statusString
        val checkShow = settingString.checkShow
        val checkIcon = context.checkIcon
        // Both branches set visibility, so a recycled holder never keeps the previous row's icon;
        // GONE also frees the icon's space.
        if (checkShow) {
            checkIcon.visibility = View.VISIBLE
        } else {
            checkIcon.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * The three view fields are filled here, before the holder is returned, so onBindViewHolder can
     * use them without checks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(2131558549, parent, false)
        val settingViewHolder = SettingViewHolder(view)
        settingViewHolder.numberText = view.findViewById<TextView>(2131362492)
        settingViewHolder.statusText = view.findViewById<TextView>(2131363111)
        settingViewHolder.checkIcon = view.findViewById<TextView>(2131362203)
        return settingViewHolder
    }
}
