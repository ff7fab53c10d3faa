/*
 * Fills the device info screen's views from observed values, one observer instance per data source
 * chosen by i. Each branch casts the value to its own type, skips null, and writes text, images or
 * backgrounds into the fragment's binding. The binding is read with !!, so this observer must fire
 * only while the fragment's view exists, or it throws. Index 1 has no branch of its own and falls
 * into the DroneDetail case.
 */
package app.sortie.ui

import androidx.lifecycle.Observer
import app.breakpoint.PumpUtils
import app.map2.ViewUtils
import com.ixdenix.ags.R
import com.ixdenix.ags.model.DroneDetail
import com.ixdenix.ags.model.FlyHistoryStatic
import com.ixdenix.ags.model.FlyStatus
import com.ixdenix.ags.model.SelectOper
import com.ixdenix.ags.model.SelectTeam
import com.ixdenix.ags.ui.workManagement.DeviceInfoFragment

class DeviceInfoObserver(
    private val deviceInfoFragment: DeviceInfoFragment,
    private val i: Int
) : Observer<Any?> {
    /**
     * Index 0 expects FlyHistoryStatic, 2 the drone's users (SelectOper), 3 its teams (SelectTeam)
     * and any other index DroneDetail. Null data leaves the views unchanged, and a wrong type throws.
     */
    override fun onChanged(data: Any?) {
            when (i) {
                0 -> {
                    val info = data as FlyHistoryStatic?
                    info?.let {
                        deviceInfoFragment.apply {
                            // PumpUtils converts the spray range and writes it into titleText. The
                            // sortie count is shown as a plain integer, and the flight time goes
                            // through formatFloat with 1 as its precision.
                            PumpUtils.setConvertedValue(requireContext(), it.sprayRange,
                                binding!!.titleText)
                            binding!!.secondPanel.text = info.sortieCount.toString()
                            binding!!.fourthPanel.text =
                                ViewUtils.formatFloat(info.flightTime, 1)
                        }
                    }
                }
                // The users and the teams who flew the drone, by name, one a line.
                2 -> (data as List<*>?)?.let { users ->
                    deviceInfoFragment.binding!!.usersText.text = users.joinToString("\n") { (it as SelectOper).userName ?: "" }
                }
                // Each element must be a SelectTeam, or the cast throws. A null groupName gives an
                // empty line, so there is still one line for each team.
                3 -> (data as List<*>?)?.let { teams ->
                    deviceInfoFragment.binding!!.teamsText.text = teams.joinToString("\n") { (it as SelectTeam).groupName ?: "" }
                }
                else -> {
                    val info = data as DroneDetail?
                    info?.let {
                        deviceInfoFragment.apply {
                            // The same default drone icon is passed for both resource arguments of
                            // loadImage.
                            PumpUtils.loadImage(binding!!.sidePanel, info.staticInfo.pictureUrl,
                                R.mipmap.pic_drone_default_icon, R.mipmap.pic_drone_default_icon)
                            // Shows the model name and the original model name joined by "/", each
                            // replaced by the unknown text when null or blank. For example, "T40"
                            // with a blank original gives "T40/" followed by the unknown text.
                            binding!!.unitText.text =
                                "${
                                    if (info.staticInfo.modelName.isNullOrBlank()
                                    ) {
                                        binding!!.rootContainer.context.getString(R.string.unknown)
                                    } else {
                                        info.staticInfo.modelName
                                    }
                                }/${
                                    if (info.staticInfo.oriModelName.isNullOrBlank()
                                    ) {
                                        binding!!.rootContainer.context.getString(R.string.unknown)
                                    } else {
                                        info.staticInfo.oriModelName
                                    }
                                }"
                            // The drone id is shown as is, with no fallback.
                            binding!!.labelText.text = info.staticInfo.droneId
                            binding!!.firstPanel.text =
                                info.staticInfo.zzDroneNum ?: binding!!.rootContainer.context.getString(R.string.unknown)
                            // Only the four FlyStatus values set the status text and radar
                            // background. Any other status leaves both as they were.
                            when (info.staticInfo.status) {
                                FlyStatus.ONLINE.status -> {
                                    binding!!.valueText.setText(R.string.online)
                                    binding!!.radarView.setBackgroundResource(R.drawable.shape_blue_radar_bg)
                                }
                                FlyStatus.OFFLINE.status -> {
                                    binding!!.valueText.setText(R.string.offline)
                                    binding!!.radarView.setBackgroundResource(R.drawable.shape_gray_radar_bg)
                                }
                                FlyStatus.LOCK.status -> {
                                    binding!!.valueText.setText(R.string.in_motion)
                                    binding!!.radarView.setBackgroundResource(R.drawable.shape_yellow_radar_bg)
                                }
                                FlyStatus.WORK.status -> {
                                    binding!!.valueText.setText(R.string.flying)
                                    binding!!.radarView.setBackgroundResource(R.drawable.shape_green_radar_bg)
                                }
                            }
                        }
                    }
                }
            }
    }
}
