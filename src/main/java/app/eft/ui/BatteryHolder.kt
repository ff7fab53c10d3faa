/*
 * Holds the views for a battery row and sets up its inner grid once, when the holder is created.
 * It reads "curBatteryUnit" from the "configEFT" preferences. If the value is "V", the
 * seven-column RecyclerView gets the voltage adapter; otherwise it gets the cell adapter.
 * BatteryItem.bind later pushes lists into these adapters, and the adapter chosen here stays
 * attached for this holder's life.
 */
package app.eft.ui

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.BatteryAdapter
import app.ui.binding.FormBinding

class BatteryHolder(
    val binding: FormBinding
) : CellHolder(binding.view) {

    /**
     * Assigned by BatteryItem.bind before anything reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: BatteryItem
    /**
     * Receives the per-cell list from BatteryItem.bind when the unit is not "V".
     */
    var cellAdapter = BatteryAdapter(4)
    /**
     * Receives the sample list from BatteryItem.bind when the unit is "V".
     */
    var voltageAdapter = BatteryAdapter(5)

    init {
        // Mode 0 is Context.MODE_PRIVATE, and a missing key reads as "V". Any other stored value
        // takes the else branch.
        val preferences = binding.view.context
            .getSharedPreferences("configEFT", 0)
        val unit = preferences.getString("curBatteryUnit", "V")
        if (unit == "V") {
            Log.v("eftdev", "BatteryViewHolder init adapterVoltage")
            voltageAdapter = BatteryAdapter(5)
        } else {
            Log.v("eftdev", "BatteryViewHolder init CellAdapter")
            cellAdapter = BatteryAdapter(4)
        }

        (binding.viewWhile as RecyclerView).apply {
            // With no item animator, resubmitted lists redraw without change animations.
            itemAnimator = null
            // Entries fill rows of seven, left to right; for example, 16 entries take three rows
            // (7, 7 and 2).
            layoutManager = GridLayoutManager(binding.view.context, 7)

            val preferences = binding.view.context
                .getSharedPreferences("configEFT", 0)
            val unit = preferences.getString("curBatteryUnit", "V")


            if (unit == "V") {
                adapter = voltageAdapter
            } else {
                adapter = cellAdapter
            }
        }
    }
}
