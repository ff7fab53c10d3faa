/*
 * Saves the text typed into a PumpChartPopup by sending it, with the chart's id and param, to
 * DroneApiRepository.updateDroneParams. A returned error is shown as a toast and leaves the popup
 * open; otherwise the popup is dismissed.
 */
package app.calibration

import account.DroneApiRepository
import com.ixdenix.ags.model.ChartData
import app.util.ToastUtils
import app.ui.binding.EditRowBinding
import kotlinx.coroutines.CoroutineScope

class ChartLoadCoroutine(
    private val popup: PumpChartPopup
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val chartData = popup.chartData as ChartData
        val error = DroneApiRepository.updateDroneParams(
            chartData.id,
            1,
            (popup.stepBinding!! as EditRowBinding).inputText.text.toString(),
            chartData.param!!
        )
        if (error != null) {
            ToastUtils.show(popup.context, error)
            return
        }
        popup.dismiss()
    }
}
