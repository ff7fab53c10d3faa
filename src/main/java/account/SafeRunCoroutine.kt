/*
 * Runs a suspend block and records any failure as a message in errorRef: the parsed server message
 * for a NetworkException, else the exception's toString; cancellation is rethrown.
 */
package account

import http.NetworkException
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal object SafeRunCoroutine {
    suspend fun run(
        block: suspend () -> Unit,
        errorRef: Ref.ObjectRef<String?>
    ) {
        try {
            block()
        } catch (e: NetworkException) {
            errorRef.element = DroneApiRepository.parseErrorMessage(e)
        } catch (e: Exception) {
            e.printStackTrace()
            if (e !is CancellationException) {
                errorRef.element = e.toString()
            } else {
                throw e
            }
        }
    }
}
