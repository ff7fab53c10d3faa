/*
 * Runs secondBlock when AppFlags.useSecond is set, otherwise firstBlock; any non-cancellation
 * exception from either falls back to running firstBlock once more.
 */
package account

import app.config.AppFlags
import java.util.concurrent.CancellationException

private suspend fun twoStepTask(firstBlock: suspend () -> Unit, secondBlock: suspend () -> Unit) {
    try {
        if (AppFlags.useSecond) {
            secondBlock()
        } else {
            firstBlock()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        if (e !is CancellationException) firstBlock()
    }
}
