package account

import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The typed cloud API (AgsApi) for the account, block and statistics calls. It talks to the host
 * AgsApp chose (DroneApiRepository.HOST) the same way as DroneApiRepository's service: the auth
 * headers are added by AuthHeaderInterceptor, and a 401 is answered by DroneApiRepository (token
 * refresh or login). Built on first use, after AgsApp has set the host.
 */
object App {
    val service: AgsApi by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(2, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(AuthHeaderInterceptor())
            .authenticator(DroneApiRepository)
            .build()
        val gson = GsonBuilder().setExclusionStrategies(LocalFieldExclusionStrategy()).create()
        Retrofit.Builder()
            .baseUrl("https://${DroneApiRepository.HOST}/")
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(AgsApi::class.java)
    }
}
