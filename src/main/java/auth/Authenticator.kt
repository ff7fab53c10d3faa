package auth

import account.DroneApiRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * First application interceptor of the cloud client (AgsApp adds it before AuthHeaderInterceptor).
 * When a login or token-refresh call itself is refused (401/403), the held tokens and credentials
 * are dropped, so the OkHttp authenticator (DroneApiRepository.authenticate) gives up on the next
 * 401 instead of retrying with credentials the server has just rejected.
 */
class Authenticator(private val repository: DroneApiRepository) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        if ((response.code == 401 || response.code == 403) && isAuthCall(request.url.encodedPath)) {
            synchronized(repository) {
                repository.jToken = ""
                repository.refreshToken = ""
                repository.username = ""
                repository.password = ""
            }
        }
        return response
    }

    private fun isAuthCall(path: String): Boolean =
        path.endsWith("/user/baseaccount/loginPdApp") || path.endsWith("/user/baseaccount/refreshToken")
}
