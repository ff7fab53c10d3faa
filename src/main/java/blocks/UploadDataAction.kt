package blocks

import app.blocks.AppState
import route.UploadData

/**
 * A step of a route upload that sends values of [data], chosen by kind. Kind 5 is the work step:
 * the work height (parameter 12) and the work speed (parameter 98), the two parameters
 * WorkBaseFragment.sendRouteCommand reads back from the drone's parameter table.
 */
class UploadDataAction(
    val kind: Int,
    val data: UploadData
) : () -> Unit {
    override fun invoke() {
        // Without a current controller nothing is sent, as in SprayValueAction.
        val controller = AppState.currentController() ?: return
        when (kind) {
            5 -> {
                controller.setParam(data.height, 12)
                controller.setParam(data.speed, 98)
            }
        }
    }
}
