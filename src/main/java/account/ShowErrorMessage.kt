/*
 * Turns a thrown error into text for block: the parsed message for NetworkException, an empty
 * string for cancellation and the network error string otherwise.
 */
package account

import http.NetworkException
import com.ixdenix.ags.R
import java.util.concurrent.CancellationException

private suspend fun showErrorMessage(
    error: Throwable,
    block: (String) -> Unit
) {
    when (error) {
        is NetworkException -> {
            val error = DroneApiRepository.parseErrorMessage(error)
            block(error)
        }

        is CancellationException -> block("")
        else -> block(DroneApiRepository.app.getString(R.string.network_error))
    }
}
