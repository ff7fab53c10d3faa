/*
 * Opens one of three screens from MainActivity, chosen by an integer type: 0 starts MineActivity,
 * 1 starts WorkManagementActivity with no extras, and any other value starts MapVideoActivity.
 * Each branch builds an explicit Intent, lets BaseActivity.putExtras attach the extras array, then
 * starts it from the activity's context.
 */
package app.ags.task

import android.content.Context
import android.content.Intent
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.ui.MapVideoActivity
import com.ixdenix.ags.ui.WorkManagementActivity
import com.ixdenix.ags.ui.mine.MineActivity
import app.drone.BaseActivity

class NavigationAction(private val activity: MainActivity, private val type: Int) : () -> Unit {

    override fun invoke() {
        val context: Context = activity
        when (type) {
            0 -> {
                val extras = arrayOf<Any>("nav", 2131820546, "action", 0)
                val intent = Intent(context, MineActivity::class.java)
                BaseActivity.putExtras(intent, extras)
                context.startActivity(intent)
            }

            1 -> {
                val extras = arrayOfNulls<Any>(0)
                val intent = Intent(context, WorkManagementActivity::class.java)
                BaseActivity.putExtras(intent, extras)
                context.startActivity(intent)
            }

            else -> {
                // Any type other than 0 or 1 lands here, including negative values.
                val extras = arrayOf<Any>("nav", 2131820551, "type", 1)
                val intent = Intent(context, MapVideoActivity::class.java)
                BaseActivity.putExtras(intent, extras)
                context.startActivity(intent)
            }
        }
    }
}
