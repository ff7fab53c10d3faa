/*
 * Runs a suspend request for a user and reports the result through two refs the caller passes in:
 * the user goes into userRef on success, or a message goes into errorRef, parsed from a
 * NetworkException or taken from a fixed string resource for other failures.
 */
package account

import http.NetworkException
import com.galbedex.rcsdk.log.Logger
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import com.ixdenix.ags.model.UserInfo as UserDto

internal object NetworkRequestCoroutine {
    suspend fun run(
        userRef: Ref.ObjectRef<UserDto?>,
        block: suspend () -> UserDto?,
        errorRef: Ref.ObjectRef<String?>
    ) {
        try {
            // If block throws, userRef is not assigned and keeps its earlier value.
            userRef.element = block()
            Logger.debug("net success")
        } catch (e: NetworkException) {
            errorRef.element = DroneApiRepository.parseErrorMessage(e)
            Logger.debug("net error: " + errorRef.element)
        } catch (e: Throwable) {
            e.printStackTrace()
            // Cancellation is rethrown to the caller; errorRef is left as it was.
            if (e !is CancellationException) {
                Logger.debug("net error: $e")
                errorRef.element = DroneApiRepository.app.getString(2132017710)
            } else {
                throw e
            }
        }
    }
}
