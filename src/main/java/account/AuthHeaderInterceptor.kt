/*
 * Adds auth, client-type and language headers to requests for the API host that DroneApiRepository
 * holds. Requests to other hosts, or ones that already carry Terminal-Type, go out unchanged.
 */
package account

import com.galbedex.rcsdk.log.Logger
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

/**
 * 为发往服务器的请求添加token、客户端类型及语言.
 */
class AuthHeaderInterceptor() : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalChain = chain
        val original = originalChain.request()

        val url = original.url
        Logger.debug("request: ${original.method} ${url}")
        val cachedUrlHost = DroneApiRepository.HOST
        // This is a prefix match: the stored HOST string must begin with the request's host name.
        if (!cachedUrlHost.startsWith(url.host)) {
            return originalChain.proceed(original)
        }

        val currentTerminalType = original.headers["Terminal-Type"]
        // Any non-empty Terminal-Type returns early, so headers already on the request are never
        // overwritten.
        if (!currentTerminalType.isNullOrEmpty()) {
            return originalChain.proceed(original)
        }

        val requestBuilder = original.newBuilder()
        // With a blank token the Authorization header is left off, but Terminal-Type and the
        // language are still set.
        if (!DroneApiRepository.jToken.isBlank()) {
            val headerString = "Bearer ${DroneApiRepository.jToken}"
            requestBuilder.header("Authorization", headerString)
        }
        requestBuilder.header("Terminal-Type", "app")
        val locale = Locale.getDefault()
        // Builds a tag like "zh-CN" from the default locale; when the country is empty the result
        // is the language alone, such as "zh".
        val languageTag = if (locale.country.isEmpty()) locale.language else "${locale.language}-${locale.country}"
        requestBuilder.header("Accept-Language", languageTag)
        val newRequest = requestBuilder.build()
        return originalChain.proceed(newRequest)
    }
}
