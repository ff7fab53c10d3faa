/*
 * Observes LiveData for the flight management summary: type 0 shows a non-null message, and any
 * other type fills the summary panel on the fragment's binding from a UserSortieCount.
 */
package app.sortie.ui

import android.widget.TextView
import androidx.lifecycle.Observer
import app.breakpoint.PumpUtils
import com.ixdenix.ags.model.UserSortieCount
import com.ixdenix.ags.ui.workManagement.FlightManagementFragment

class FlightManagementObserver(
    private val fragment: FlightManagementFragment,
    private val type: Int
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                (value as String?)?.let { fragment.showMessage(it) }
            }

            else -> {
                // A null count returns early and leaves the panel as it was; a non-null value of
                // another type throws ClassCastException.
                val result = value as UserSortieCount? ?: return

                // Only spray area goes through PumpUtils.setConvertedValue with the context; the
                // other values are written as plain numbers, and flight time is formatted by
                // formatDuration with false.
                fragment.binding!!.run {
                    // 喷洒面积
                    PumpUtils.setConvertedValue(
                        fragment.requireContext(),
                        result.sprayArea,
                        sprayAreaText
                    )

                    // 作业次数
                    flightCountText.setText(result.flightCount.toString())

                    // 喷洒量
                    (sprayQuantityText as TextView).setText(result.sprayQuantity.toString())

                    // 播撒量
                    seedingQuantityText.setText(result.seedingQuantity.toString())

                    // 飞行时长
                    (flightTimeText as TextView).setText(PumpUtils.formatDuration(result.flightTime, false))

                    // 作业天数
                    (workDaysText as TextView).setText(result.days.toString())
                }
            }
        }
    }
}
