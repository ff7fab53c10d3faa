package app.log2

import androidx.lifecycle.Observer
import app.breakpoint.PumpUtils
import app.map2.ViewUtils
import com.ixdenix.ags.fragment.MapBaseFragment
import com.ixdenix.ags.model.FlyHistoryDetail
import com.ixdenix.ags.ui.mine.SortieInfoFragment
import com.ixdenix.ags.ui.workManagement.FlightDetailFragment

/**
 * kind 0 expects a SortieInfoFragment and any other kind a FlightDetailFragment; a mismatch throws
 * ClassCastException.
 */
class DetailObserver(private val fragment: MapBaseFragment, private val from: Long, private val to: String, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // The value must be non-null FlyHistoryDetail or the cast throws.
        val detail = value as FlyHistoryDetail
        when(kind) {
            0 -> {
                fragment as SortieInfoFragment
                to.let {
                    // The range shows full start date and time but only end time, e.g. "2024/01/02
                    // 08:00-09:30" style.
                    val start = ViewUtils.formatDate(detail.startTime, "yyyy/MM/dd HH:mm")
                    val end = ViewUtils.formatDate(detail.endTime, "HH:mm")
                    val binding = fragment.binding.formHolder
                    binding.viewImport.text = "$start-$end"
                    binding.viewThrows.text = detail.workId.toString()
                    // from is shown as plain number text.
                    binding.viewFinal.text = from.toString()
                    // Auto and manual operation use separate strings.
                    binding.viewConst.text = fragment.getString(if (detail.isAuto) { 2132017767 } else { 2132017768 })
                    binding.viewSwitch.text = detail.region.detailName
                    binding.viewBreak.text = fragment.getString(2132018207)
                    // Nullable fields fall back to the same placeholder string used for viewBreak.
                    binding.viewStatic.text = detail.blockNum ?: fragment.getString(2132018207)
                    binding.viewReturn.text = PumpUtils.formatAreaText(fragment.requireContext(), detail.sprayRange)
                    binding.labelCatch.text = detail.accountName
                    binding.viewThrow.text = detail.groupName ?: fragment.getString(2132018207)
                    binding.viewSuper.text = detail.operUserName
                    // to is shown directly in viewClass.
                    binding.viewClass.text = it
                    detail.concatPhone
                    // Without a task both task fields show the placeholder.
                    detail.task?.let {
                        binding.viewNative.text = it.taskName
                        binding.formHolder.text = it.taskNum
                    } ?: let {
                        binding.viewNative.text = fragment.getString(2132018207)
                        binding.formHolder.text = fragment.getString(2132018207)
                    }
                }
            }
            else -> {
                // This branch also fills the spray capacity with one decimal and the spray width
                // before the shared detail fields.
                fragment as FlightDetailFragment
                to.let {
                    val binding = fragment.binding
                    // Capacity is formatted to one decimal place.
                    binding.labelText.text = ViewUtils.formatFloat(detail.sprayCapacity, 1)
                    binding.secondPanel.text = detail.sprayWidth.toString()
                    val start = ViewUtils.formatDate(detail.startTime, "yyyy/MM/dd HH:mm")
                    val end = ViewUtils.formatDate(detail.endTime, "HH:mm")
                    val infoBinding = binding.payload
                    // Same date range layout as the other branch.
                    infoBinding.viewImport.text = "$start-$end"
                    infoBinding.viewThrows.text = detail.workId.toString()
                    infoBinding.viewFinal.text = from.toString()
                    infoBinding.viewConst.text = fragment.getString(if (detail.isAuto) { 2132017767 } else { 2132017768 })
                    infoBinding.viewSwitch.text = detail.region.detailName
                    infoBinding.viewBreak.text = fragment.getString(2132018207)
                    // Missing block number, group or task fall back to the placeholder string.
                    infoBinding.viewStatic.text = detail.blockNum ?: fragment.getString(2132018207)
                    infoBinding.viewReturn.text = PumpUtils.formatAreaText(fragment.requireContext(), detail.sprayRange)
                    infoBinding.labelCatch.text = detail.accountName
                    infoBinding.viewThrow.text = detail.groupName ?: fragment.getString(2132018207)
                    infoBinding.viewSuper.text = detail.operUserName
                    infoBinding.viewClass.text = it
                    detail.concatPhone
                    // Task name and number are set together, or both replaced by the placeholder.
                    detail.task?.let {
                        infoBinding.viewNative.text = it.taskName
                        infoBinding.formHolder.text = it.taskNum
                    } ?: let {
                        infoBinding.viewNative.text = fragment.getString(2132018207)
                        infoBinding.formHolder.text = fragment.getString(2132018207)
                    }
                }
            }
        }
    }
}
