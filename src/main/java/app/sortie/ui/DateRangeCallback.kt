/*
 * Two-argument callback for the flight management fragment. Kind 0 takes a chosen start and end
 * time, writes them into the view model's time flows, updates the date label and launches a
 * sortie-count job. Any other kind is a composable body that renders the sortie count list and
 * gives it a reference that navigates to a detail.
 */
package app.sortie.ui

import androidx.compose.runtime.Composer
import com.ixdenix.ags.ui.workManagement.FlightManagementFragment
import kotlin.jvm.internal.Lambda
import util.TimeUtils
import app.blocks.SortieCountContinuation

class DateRangeCallback(
    val fragment: FlightManagementFragment,
    val kind: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val startDate = (p1 as Number).toLong()
                val endDate = (p2 as Number).toLong()
                // Both bounds must be nonzero to count as a range. If either is 0, for example
                // start 0 with a real end, the filter resets to the view model's default start and
                // an empty end.
                if (startDate != 0L && endDate != 0L) {
                    // Timestamps are stored as decimal strings. The label shows each one formatted
                    // as yyyy-MM-dd, joined by " ~ ". binding!! throws once the view is gone.
                    fragment.vm.startTimeFlow.value = startDate.toString()
                    fragment.vm.endTimeFlow.value = endDate.toString()
                    val label = fragment.binding!!.llSelectDate.tvSelectDate
                    label.text = "${TimeUtils.formatTime(startDate, "yyyy-MM-dd")} ~ ${TimeUtils.formatTime(endDate, "yyyy-MM-dd")}"
                } else {
                    fragment.vm.startTimeFlow.value = fragment.vm.defaultStartTime
                    fragment.vm.endTimeFlow.value = ""
                    val label = fragment.binding!!.llSelectDate.tvSelectDate
                    label.text = fragment.getString(2132019461)
                }
                // The job is launched in both branches, after the flows have been written.
                val vm = fragment.vm
                vm.launchInScope(SortieCountContinuation(vm, null, 0))
            }
            else -> {
                val composer = p1 as Composer
                // The list is skipped only when the masked flags equal 2 and the composer reports
                // that it may skip. Otherwise it is composed again.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The reference is bound to this fragment, so a tap on a detail row calls
                    // ToDetailReference.invoke.
                    fragment.SortieCountList(
                        fragment.vm,
                        ToDetailReference(
                            1, 0, FlightManagementFragment::class.java, fragment, "toDetail",
                            "toDetail(Lcom/ixdenix/ags/model/UserSortieCountDetail;)V",
                        ),
                        composer,
                        520,
                    )
                }
            }
        }
    }
}
