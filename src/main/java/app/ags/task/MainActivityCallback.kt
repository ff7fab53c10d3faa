/*
 * Reacts to values pushed by the activity's observers, with an integer type picking how each value
 * is read. Type 0 stores the drone's text as the activity label, and type 1 refreshes the warning
 * with a VersionInfo. Any other type treats the value as a nullable connection flag, restyles the
 * status text and icon, then refreshes the warning. Warnings use activity.label, so they reflect
 * the last label that type 0 stored.
 */
package app.ags.task

import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.action.InfoDialog
import app.core.DroneInfo2
import app.core.VersionInfo
import com.ixdenix.ags.activity.MainActivity
import kotlin.jvm.internal.Lambda

class MainActivityCallback(private val activity: MainActivity, private val type: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val droneInfo = value as DroneInfo2
                Log.v("kelso", "MainActivity droneType::" + droneInfo.text)
                // A null drone text is stored as an empty string, so this path never stores a null
                // label.
                activity.label = droneInfo.text ?: ""
            }

            1 -> {
                MainActivity.updateWarningVisibility(
                    activity,
                    value as VersionInfo?,
                    activity.label
                )
            }

            else -> {
                // Connection state changed: update the status label and icon
                val isConnected = value as Boolean?
                Log.v("kelso", "MainActivity droneConnectionState::$isConnected")
                // Only true counts as connected; false and null both take the disconnected
                // styling. Both branches yield null.
                val versionInfo = if (isConnected == true) {
                    (activity.binding.tvState as TextView).text =
                        activity.getString(2132017965 as Int)
                    (activity.binding.tvState as TextView).setTextColor(
                        ContextCompat.getColor(activity, 2131099694)
                    )
                    (activity.binding.ivState as ImageView).setImageResource(2131231384 as Int)
                    (activity.binding.ivState as ImageView).setBackgroundResource(
                        2131230902 as Int
                    )
                    null
                } else {
                    (activity.binding.tvState as TextView).text =
                        activity.getString(2132017966 as Int)
                    (activity.binding.tvState as TextView).setTextColor(
                        ContextCompat.getColor(activity, 2131100224)
                    )
                    (activity.binding.ivState as ImageView).setImageResource(2131231350 as Int)
                    (activity.binding.ivState as ImageView).setBackgroundResource(
                        2131230903 as Int
                    )
                    null
                }
                // A known state (true or false) passes null, while a null state falls back to the
                // current value of InfoDialog.latestVersion.
                MainActivity.updateWarningVisibility(
                    activity,
                    if (isConnected != null) versionInfo else InfoDialog.latestVersion.current() as VersionInfo?,
                    activity.label
                )
            }
        }
    }
}
