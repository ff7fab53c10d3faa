/*
 * Handles taps on a block list row in one of two ways fixed at construction. It either shows a
 * confirmation popup whose confirm action is a FragmentActionLambda bound to the fragment and the
 * row holder, or it serializes the row's BlockPlan to JSON with Gson and launches the next screen
 * with it under the key "block".
 */
package app.blocks.ui

import android.view.View
import app.blocks.PlanEntry
import app.adapter.CommonHelpers
import app.popup.PopupConfig
import app.ui.lambda.FragmentActionLambda
import app.map.OverlayActionLambda as LaunchTask
import com.google.gson.Gson
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.ui.work.BlocksFragment

/**
 * Click listener for block items.
 *
 * mode=0  → confirmation dialog for the block
 * mode=1  → opens the next screen with the block plan as JSON
 */
class BlockClickListener : View.OnClickListener {
    val mode: Int
    val fragmentHost: BlocksFragment
    val holder: BlockViewHolder

    /** Constructor for the block plan click */
    constructor(fragmentHost: BlocksFragment, holder: BlockViewHolder) {
        // Parameter order alone tells the two constructors apart: fragment first gives mode 1,
        // holder first gives mode 0.
        mode = 1
        this.fragmentHost = fragmentHost
        this.holder = holder
    }

    /** Constructor for the confirmation dialog click */
    constructor(holder: BlockViewHolder, fragmentHost: BlocksFragment) {
        mode = 0
        this.holder = holder
        this.fragmentHost = fragmentHost
    }

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val context = holder.context
                val config = PopupConfig()
                config.title = ""
                config.cancelable = true
                config.showConfirm = true
                config.iconRes = 2131230911
                config.iconColor = 2131100480
                config.showIcon = true
                val str = fragmentHost.getString(2132018968)
                config.title = str
                config.message = fragmentHost.getString(2132018969)
                // Replaces the earlier true, so the popup is shown with cancelable false; the
                // empty title set above is likewise replaced by the fragment string.
                config.cancelable = false
                config.showConfirm = true
                config.onConfirm = FragmentActionLambda(fragmentHost, 26, holder)
                CommonHelpers.showPopup(context, config)
            }
            else -> {
                val adapter = fragmentHost.adapter
                // The item at the holder's current adapter position must be a PlanEntry, or the
                // cast throws ClassCastException.
                val block: BlockPlan = (adapter.items[holder.bindingAdapterPosition] as PlanEntry).block
                val args = arrayOf<Any?>("block", Gson().toJson(block))
                LaunchTask(fragmentHost, 2131361874, args, 1).invoke()
            }
        }
    }
}
