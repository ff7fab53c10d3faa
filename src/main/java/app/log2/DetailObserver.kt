/*
 * Fills a flight record's detail form once the observed data arrives. Kind 0 treats the fragment
 * as a sortie info screen and writes into the form bound as formHolder. Any other kind treats it
 * as a flight detail screen: it first sets spray capacity and width, then the same form fields
 * inside the binding's payload. Both branches show the time range, work id, the from number, one
 * of two mode strings picked by isAuto, region, area, account, group, operator, the to text and
 * the task. One placeholder string stands in wherever a value is missing.
 */
package app.log2

import android.widget.TextView
import androidx.lifecycle.Observer
import app.breakpoint.PumpUtils
import app.map2.ViewUtils
import app.ui.binding.FormBinding
import com.ixdenix.ags.fragment.MapBaseFragment
import com.ixdenix.ags.model.FlyHistoryDetail
import com.ixdenix.ags.ui.mine.SortieInfoFragment
import com.ixdenix.ags.ui.workManagement.FlightDetailFragment

/**
 * from and to are only displayed. kind picks the branch, so it must match the fragment's real
 * class, or the cast in that branch throws.
 */
class DetailObserver(private val fragment: MapBaseFragment, private val from: Long, private val to: String, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // The value must be a FlyHistoryDetail; null or any other type throws here.
        val detail = value as FlyHistoryDetail
        when(kind) {
            0 -> {
                // Smart-casts the fragment for the rest of this branch so its binding and strings
                // can be reached.
                fragment as SortieInfoFragment
                // Inside this block it is the to text, until the task's let below rebinds it to
                // the task.
                to.let {
                    // The start carries date and time while the end keeps only hours and minutes,
                    // so the field reads as full start, a dash, then end time.
                    val start = ViewUtils.formatDate(detail.startTime, "yyyy/MM/dd HH:mm")
                    val end = ViewUtils.formatDate(detail.endTime, "HH:mm")
                    // Throws if the fragment's binding has been cleared; formHolder is cast to the
                    // form layout's binding.
                    val binding = fragment.binding!!.formHolder as FormBinding
                    (binding.viewImport as TextView).text = "$start-$end"
                    (binding.viewThrows as TextView).text = detail.workId.toString()
                    (binding.viewFinal as TextView).text = from.toString()
                    (binding.viewConst as TextView).text = fragment.getString(if (detail.isAuto) { 2132017767 } else { 2132017768 })
                    (binding.viewSwitch as TextView).text = detail.region.detailName
                    (binding.viewBreak as TextView).text = fragment.getString(2132018207)
                    (binding.viewStatic as TextView).text = detail.blockNum ?: fragment.getString(2132018207)
                    (binding.viewReturn as TextView).text = PumpUtils.formatAreaText(fragment.requireContext(), detail.sprayRange)
                    (binding.labelCatch as TextView).text = detail.accountName
                    (binding.viewThrow as TextView).text = detail.groupName ?: fragment.getString(2132018207)
                    (binding.viewSuper as TextView).text = detail.operUserName
                    (binding.viewClass as TextView).text = it
                    detail.concatPhone
                    // The lambda ends in an assignment and so yields Unit, which means the
                    // fallback runs only when there is no task. In that case both task fields get
                    // the shared placeholder.
                    detail.task?.let {
                        (binding.viewNative as TextView).text = it.taskName
                        (binding.formHolder as TextView).text = it.taskNum
                    } ?: let {
                        (binding.viewNative as TextView).text = fragment.getString(2132018207)
                        (binding.formHolder as TextView).text = fragment.getString(2132018207)
                    }
                }
            }
            else -> {
                // On this screen the info form sits one level down as payload, while capacity and
                // width live on the outer binding.
                fragment as FlightDetailFragment
                to.let {
                    val binding = fragment.binding!!
                    // Spray capacity is shown rounded to one decimal place.
                    binding.labelText.text = ViewUtils.formatFloat(detail.sprayCapacity, 1)
                    (binding.secondPanel as TextView).text = detail.sprayWidth.toString()
                    val start = ViewUtils.formatDate(detail.startTime, "yyyy/MM/dd HH:mm")
                    val end = ViewUtils.formatDate(detail.endTime, "HH:mm")
                    // From here the fields mirror the kind 0 branch, so keep both branches in step
                    // when changing either.
                    val infoBinding = binding.payload as FormBinding
                    (infoBinding.viewImport as TextView).text = "$start-$end"
                    (infoBinding.viewThrows as TextView).text = detail.workId.toString()
                    (infoBinding.viewFinal as TextView).text = from.toString()
                    (infoBinding.viewConst as TextView).text = fragment.getString(if (detail.isAuto) { 2132017767 } else { 2132017768 })
                    (infoBinding.viewSwitch as TextView).text = detail.region.detailName
                    (infoBinding.viewBreak as TextView).text = fragment.getString(2132018207)
                    (infoBinding.viewStatic as TextView).text = detail.blockNum ?: fragment.getString(2132018207)
                    (infoBinding.viewReturn as TextView).text = PumpUtils.formatAreaText(fragment.requireContext(), detail.sprayRange)
                    (infoBinding.labelCatch as TextView).text = detail.accountName
                    (infoBinding.viewThrow as TextView).text = detail.groupName ?: fragment.getString(2132018207)
                    (infoBinding.viewSuper as TextView).text = detail.operUserName
                    (infoBinding.viewClass as TextView).text = it
                    detail.concatPhone
                    detail.task?.let {
                        (infoBinding.viewNative as TextView).text = it.taskName
                        (infoBinding.formHolder as TextView).text = it.taskNum
                    } ?: let {
                        (infoBinding.viewNative as TextView).text = fragment.getString(2132018207)
                        (infoBinding.formHolder as TextView).text = fragment.getString(2132018207)
                    }
                }
            }
        }
    }
}
