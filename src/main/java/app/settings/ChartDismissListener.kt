package app.settings

import com.ixdenix.ags.model.ChartData
import razerdp.basepopup.BasePopupWindow

/**
 * Dismiss listener of the curve popup a record row opens: once the popup has closed, the row that
 * shows [chartData] is redrawn: the holder's row while it still shows that record, else the row
 * that holds it now; nothing when it is gone.
 */
class ChartDismissListener(
    private val presenter: DroneParamRepo,
    private val holder: PwmChartHolder,
    private val chartData: ChartData
) : BasePopupWindow.OnDismissListener() {

    override fun onDismiss() {
        val position = holder.itemPosition()
        val index = if (position in presenter.items.indices && presenter.items[position].chartData === chartData) position
        else presenter.items.indexOfFirst { it.chartData === chartData }
        if (index >= 0) presenter.adapter.notifyItemChanged(index)
    }
}
