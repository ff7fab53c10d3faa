/*
 * Dispatches clicks for several screens through one View.OnClickListener. The constructor captures
 * an untyped target and argument, and kind picks the branch that casts them to concrete types.
 * Each branch reads its data from those two objects when the click happens, not when the listener
 * is built, so holder positions and fields reflect the current binding. If kind and the captured
 * types do not match, the click throws a ClassCastException. Any kind outside 0 to 6 falls to the
 * final branch.
 */
package app.ui.events

import android.util.Log
import android.view.View
import android.widget.TextView
import app.block3.BlockSelection
import app.block3.BlockViewHolder
import app.blocks.TreeNode
import app.motor.ui.CheckPowerViewHolder
import app.control.ConfigPage
import app.device2.DeviceModel
import app.adapter.ListPopupBuilder
import app.picker.AddressPickerView
import app.popup.IconViewHolder
import app.popup.ItemViewHolder
import app.popup.ListPopup
import app.popup.SpinnerOptions
import app.sortie.ui.DeviceViewHolder
import account.ApiContinuation
import app.ui.binding.SpinnerFormBinding
import app.util.ToastUtils
import com.ixdenix.ags.R
import com.ixdenix.ags.ui.checkDevice.CheckPowerFragment
import com.ixdenix.ags.ui.manage.MyBlocksFragment
import com.ixdenix.ags.ui.workManagement.DeviceManageFragment

// One listener class shared by several screens; kind selects which pair of captured objects it serves.
class ClickHandler(
    val target: Any?,
    val kind: Int,
    val argument: Any?,
) : View.OnClickListener {

    /**
     * The clicked view is ignored, and every input comes from target and argument.
     */
    override fun onClick(view: View?) {
        when (kind) {

            0 -> {
                val fragment = argument as BaseFragment
                // The cast accepts a null target, and in that case the fragment's defaultAction
                // runs instead.
                val action = target as (() -> Unit)?
                if (action != null) action()
                else fragment.defaultAction()
            }

            1 -> {
                val popup = target as ListPopup
                val holder = argument as IconViewHolder
                val menuList = popup.data as ListPopupBuilder
                // The holder's position is read at click time, so tapping the third row reports
                // index 2 and the first element of that row's Pair.
                val item = (menuList.items as ArrayList<*>)[holder.position] as Pair<*, *>
                val cb = menuList.onItemClick as ((Int, Any?, Boolean) -> Unit)?
                cb?.invoke(holder.position, item.first, true)
                // The popup is dismissed after the callback, and also when no callback is set.
                popup.dismiss()
            }

            2 -> {
                val popup = target as ListPopup
                val holder = argument as ItemViewHolder
                val menuList = popup.data as SpinnerOptions
                val item = menuList.items[holder.position] as Pair<*, *>
                val cb = menuList.adapter
                // Unlike kind 1, item.first is asserted non-null here, so a Pair with a null first
                // throws before the popup is dismissed.
                cb?.invoke(holder.position, item.first!!, true)
                popup.dismiss()
            }

            3 -> {
                val field = target as CheckPowerViewHolder
                val fragment = argument as CheckPowerFragment
                val motor = field.motor!!
                // A blank state string leaves the status text unchanged.
                if (!motor.stateString.isBlank()) {
                    val number = motor.number
                    val binding = fragment.binding!!
                    // Motor numbers are shown one-based, so number 0 with state "ok" produces
                    // "(M1) ok".
                    val str = "(M${number + 1}) ${motor.stateString}"
                    (binding.statusText as TextView).text = str
                }
            }

            4 -> {
                val fragment = target as MyBlocksFragment
                val vh = argument as BlockViewHolder
                val position = vh.position
                // The block at the clicked position is passed to ApiContinuation together with the
                // fragment and launched within the fragment's lifecycle.
                fragment.launchInLifecycle(
                    ApiContinuation(
                        (fragment.adapter.items[position] as BlockSelection).block,
                        fragment,
                        null,
                        9,
                    )
                )
            }

            5 -> {
                val picker = target as AddressPickerView
                val node = argument as TreeNode
                // The order matters: select the node, show its children, then refresh the address
                // box so the box matches the new selection.
                picker.selectedNode = node
                picker.showChildren(node)
                picker.refreshAddressBox()
            }

            6 -> {
                val form = target as SpinnerFormBinding
                val page = argument as ConfigPage
                val oldUrl = DeviceModel.previousUrl
                // The form's text becomes the selected URL, which is then persisted under the
                // "rtspurl" key.
                DeviceModel.selectedUrl = form.inputField.text.toString()
                Log.v("devlog", "spinnerChangeAction: ${DeviceModel.selectedUrl}")
                val context = page.context
                context.applicationContext
                    .getSharedPreferences("device", 0)
                    .edit()
                    .putString("rtspurl", DeviceModel.selectedUrl)
                    .apply()
                // The value is read back only for logging, and because apply() updates the
                // in-memory preferences at once, this read returns the new value.
                val saved = context.applicationContext
                    .getSharedPreferences("device", 0)
                    .getString("rtspurl", "")!!
                Log.v("devlog", "spinnerChangeAction DeviceConfig(ctx).rtspurl: $saved")
                // A tip toast confirms the change to the user.
                ToastUtils.show(
                    context,
                    context.getString(R.string.device_tip),
                )
            }

            else -> {
                // The drone id of the clicked device is passed as "extra_drone_id" when navigating
                // to history.
                val fragment = target as DeviceManageFragment
                val dashBoard = argument as DeviceViewHolder
                fragment.navigate(
                    R.id.action_to_history,
                    "extra_drone_id",
                    dashBoard.device.droneId,
                )
            }
        }
    }
}
