package media.download

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Interceptor of the download client: a request that fails (an I/O error or an unsuccessful
 * response) is sent again, up to [retries] more times; the last outcome is passed on.
 */
class Field : Interceptor {
    var retries: Int = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var attempt = 0
        while (true) {
            try {
                val response = chain.proceed(request)
                if (response.isSuccessful || attempt >= retries) return response
                response.close()
            } catch (e: IOException) {
                if (attempt >= retries) throw e
            }
            attempt++
        }
    }
}
