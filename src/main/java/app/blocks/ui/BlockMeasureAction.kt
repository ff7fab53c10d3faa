/*
 * Zero-argument callback for BlockMeasureFragment. `caseIndex` 0 saves the measurement. Any other
 * index blanks the block, track and blockAlt strings in the appEFT preferences, re-enables the
 * confirm button and hides the battle config panel.
 */
package app.blocks.ui

import android.content.Context
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.work.BlockMeasureFragment

class BlockMeasureAction(
    private val fragment: BlockMeasureFragment,
    private val caseIndex: Int,
) : () -> Unit {
    override fun invoke() {
        when (caseIndex) {
            0 -> {
                fragment.saveMeasure()
            }

            else -> {
                // Each key gets its own edit and apply, and is written as an empty string, not
                // removed.
                val sharedPreferences = fragment.requireContext().getSharedPreferences("appEFT", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("block", "").apply()
                sharedPreferences.edit().putString("track", "").apply()
                sharedPreferences.edit().putString("blockAlt", "").apply()
                fragment.setEnabledById(R.id.commonConfirm, true)
                fragment.hideView(R.id.battleConfigPanel)
            }
        }
    }

}
