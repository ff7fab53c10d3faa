package command

import model.Command
import org.greenrobot.eventbus.EventBus

/** Hands commands to their subscribers through the app's event bus. */
object CommandBus {
    fun post(command: Command) {
        EventBus.getDefault().post(command)
    }
}
