/*
 * Deferred no-argument action whose effect depends on kind. Kind 0 treats target as a
 * DroneParamRepo and, inside its runAsync block, deletes the record with id value, then either
 * shows the returned error or removes the selected row. Any other kind passes value to the current
 * task's update.
 */
package app.settings

import account.DroneApiRepository
import app.task.TaskOwner

class DelayedAction(
    private val target: Any,
    private val value: Long,
    private val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val presenter = target as DroneParamRepo
                presenter.runAsync {
                    val errorMsg =
                        DroneApiRepository.deleteDroneParam(value)
                    if (errorMsg != null) {
                        presenter.showMessage(errorMsg)
                    } else {
                        // The row at selectedIndex is removed and the adapter is notified of that
                        // same position. The index is then reset to -1.
                        presenter.items.removeAt(presenter.selectedIndex)
                        presenter.adapter.notifyItemRemoved(presenter.selectedIndex)
                        presenter.selectedIndex = -1
                    }
                }
            }

            else -> {
                (target as TaskOwner).session().currentTask()!!.update(value)
            }
        }
    }
}
