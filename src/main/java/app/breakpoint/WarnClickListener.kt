/*
 * Handles clicks on a warning row, with kind choosing the action. Kind 0 removes the row's warning
 * from the shared list in MapState, records it in MapState.cache and MapState.pending, and tells
 * the adapter the row is gone. Any other kind opens the drone health screen, but only for warnings
 * whose text contains one of two string resources. Both paths look up the warning by the holder's
 * adapterPosition and do nothing when it is -1.
 */
package app.breakpoint

import android.content.Intent
import android.util.Log
import android.view.View
import app.blocks.Warning
import app.drone.BaseActivity
import app.ui.lambda2.WarnFlag
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.mine.MineActivity

class WarnClickListener(val holder: ItemHolder, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                // Dismiss the clicked warning and remember it so it is not shown again
                val adapterPosition = this.holder.adapterPosition
                // -1 means the holder has no current row, and indexing the list with it would
                // throw.
                if (adapterPosition == -1) return
                @Suppress("UNCHECKED_CAST") val warnings = MapState.listeners as ArrayList<Warning>
                val dataWarn = warnings.get(adapterPosition)
                val warnMap = MapState.cache
                val desc = dataWarn.descString
                val content = dataWarn.warnString
                // The description is the key of the cache entry, while the warning text goes to
                // pending.
                warnMap.put(desc, WarnFlag(26))
                val dataWarning = MapState.pending
                dataWarning.add(content)
                // The row is removed from the list before notifyItemRemoved, so the data already
                // lacks it when the adapter is told.
                warnings.removeAt(adapterPosition)
                val adapter = MapState.sdkManager
                adapter.notifyItemRemoved(adapterPosition)
            }
            else -> {
                Log.v("warnlog", "warnlog---adapterPosition: " + this.holder.adapterPosition)
                if (this.holder.adapterPosition != -1) {
                    @Suppress("UNCHECKED_CAST") val warnings = MapState.listeners as ArrayList<Warning>
                    // The match is case-sensitive (ignoreCase false) against either of two string
                    // resources. Other warnings do nothing on click.
                    if (warnings.get(
                            this.holder.adapterPosition,
                        ).warnString.contains(view.context.getString(2132018101), false) || warnings.get(
                            this.holder.adapterPosition,
                        ).warnString.contains(view.context.getString(2132018114), false)) {
                        Log.v(
                            "warnlog",
                            "warnlog---totalWarn.get(adapterPosition).warnString: " + warnings.get(
                                    this.holder.adapterPosition,
                                ).warnString,
                        )
                        val ctx = MapState.sessionHolder
                        Log.v("warnlog", "warnlog---startHealthDetail healthType: 1")
                        val intent = Intent(ctx, MineActivity::class.java)
                        // The nav, action and healthType pairs are attached to the intent through
                        // BaseActivity.putParams before the activity is started from
                        // MapState.sessionHolder.
                        BaseActivity.putParams(
                            intent,
                            "nav",
                            2131820549,
                            "action",
                            R.id.mine_drone_health,
                            "healthType",
                            1,
                        )
                        ctx.startActivity(intent)
                    }
                }
            }
        }
    }
}
