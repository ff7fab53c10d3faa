package mine

import account.DroneApiRepository
import retrofit2.HttpException
import java.net.SocketException
import java.net.UnknownHostException

/**
 * Runs one typed cloud call (account.App.service) for the account list screens and returns
 * (result, null) or (null, error text), the same texts DroneApiRepository gives for its calls.
 */
internal suspend fun <T> accountCall(call: suspend () -> T): Pair<T?, String?> {
    if (!state.networkConnected) {
        return Pair(null, DroneApiRepository.app.getString(com.ixdenix.ags.R.string.sign_up_network_error))
    }
    return try {
        Pair(call(), null)
    } catch (e: HttpException) {
        Pair(null, DroneApiRepository.parseErrorMessage(e))
    } catch (e: UnknownHostException) {
        Pair(null, DroneApiRepository.app.getString(com.ixdenix.ags.R.string.connect_server_fail))
    } catch (e: SocketException) {
        Pair(null, DroneApiRepository.app.getString(com.ixdenix.ags.R.string.connect_server_fail))
    } catch (e: Exception) {
        Pair(null, e.localizedMessage ?: e.toString())
    }
}
