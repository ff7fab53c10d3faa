package app.settings

import com.ixdenix.ags.model.ChartData

/**
 * One row of the drone parameter records page: the record's curve ([chartData]), whether its chart
 * is shown ([checked], the row's check box), whether the server holds it ([uploaded]) and its id
 * there ([sortieId], the id deleteDroneParam takes).
 */
class ChartItem(
    val chartData: ChartData,
    var checked: Boolean,
    val uploaded: Boolean,
    val sortieId: Long
)
