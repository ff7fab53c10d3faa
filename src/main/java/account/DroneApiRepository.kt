/*
 * Wraps the ApiService calls for blocks, drones, sorties and drone parameters, and serves as the
 * OkHttp Authenticator that renews the bearer token. Many calls run on Dispatchers.IO through
 * requestWithNetworkCheck, which returns a (body, error) pair, or requestMessage, which returns
 * null on success or an error string. Both check networkConnected first, turn failed responses
 * into text through parseErrorMessage, and map UnknownHost and Socket exceptions to a
 * connect-failure string. The lateinit app, apiService and appConfig must be set before any call.
 * The credential fields are shared state that authenticate reads and rewrites while holding the
 * object's lock.
 */
package account

import android.util.Log
import com.google.gson.Gson
import com.ixdenix.ags.AgsApp
import com.ixdenix.ags.R
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockList
import com.ixdenix.ags.model.DroneDetail
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.model.TrackNode
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.repo.net.model.BlockInfo
import com.ixdenix.ags.repo.net.model.DroneState
import com.ixdenix.ags.repo.net.model.ErrorResult
import com.ixdenix.ags.repo.net.model.LoginInfo
import com.ixdenix.ags.repo.net.model.RefreshInfo
import app.bridge.DispatchHolder
import api.ApiService
import common.currentUser
import common.networkConnected
import common.packBlock
import com.galbedex.rcsdk.log.Logger
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.SocketException
import java.net.UnknownHostException
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.HttpException

/**
 * OkHttp calls authenticate after a 401 response and retries the request it returns, or gives up
 * when it returns null.
 */
object DroneApiRepository : Authenticator {

    /**
     * Reading any of these three before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var app: AgsApp
    lateinit var apiService: ApiService
    lateinit var appConfig: DispatchHolder

    /**
     * username and password are used only when refreshToken is blank, and authenticate clears them
     * on success and on an exception.
     */
    var username = ""
    var password = ""
    var jToken = ""
    var refreshToken = ""
    /** The login session id; cleared with the tokens when a login fails. */
    var sessionId = ""
    var cachedUrl: String? = null

    /**
     * Runs first and then second in order on the IO dispatcher. The callers in this object always
     * pass an empty second.
     */
    @JvmStatic
    suspend fun withIoContext(first: suspend () -> Unit, second: suspend () -> Unit) {
        withContext(Dispatchers.IO) {
            first()
            second()
        }
    }

    /**
     * A 401 always gives the localized bad-credentials text. Otherwise the result starts as the
     * status code, for example "500". It becomes ErrorResult.message, or "599" when the body's
     * status is 599, and stays the code if the body is absent or not valid JSON.
     */
    @JvmStatic
    fun parseErrorMessage(ae: HttpException): String {
        return if (ae.code() == 401) {
            app.getString(R.string.account_invalid_username_password)
        } else {
            var msg = ae.code().toString()
            val body = ae.response()?.errorBody()
            if (body != null) {
                // An error body can be read only once, so it is read into a string and then
                // closed.
                val errJson = body.string()
                body.close()
                try {
                    val e = Gson().fromJson(errJson, ErrorResult::class.java)
                    if (e.status == 599) {
                        msg = "599"
                    } else {
                        msg = e.message
                    }
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
            msg
        }
    }

    @JvmStatic
    fun saveUserInfo(user: UserInfo?) {
        // A null user clears both tokens. The login credentials are always wiped, so authenticate
        // can then use only the refresh token.
        DroneApiRepository.jToken = user?.jToken ?: ""
        DroneApiRepository.refreshToken = user?.refreshToken ?: ""
        DroneApiRepository.username = ""
        DroneApiRepository.password = ""
    }

    override fun authenticate(route: Route?, response: Response): Request? {
        // The lock makes concurrent 401s renew one at a time, so they do not both spend the same
        // refresh token.
        return synchronized(DroneApiRepository) {
            return try {
                // A stored refresh token is preferred. Without one it falls back to logging in,
                // and with neither it gives up.
                val newUser: UserInfo? = if (!refreshToken.isBlank()) {
                    apiService.refreshToken(RefreshInfo(refreshToken)).execute().body()
                } else if (username.isBlank() || password.isBlank()) {
                    // This returns from authenticate itself, so no network call is made and OkHttp
                    // stops retrying.
                    return null
                } else {
                    apiService.login(LoginInfo(username, password)).execute().body()
                }
                // A reply with a blank or missing token fails without clearing the stored
                // credentials, unlike the exception path.
                if (newUser != null && !newUser.jToken.isBlank()) {
                    Logger.debug("auth success")
                    appConfig.set(newUser)
                    currentUser = newUser
                    jToken = newUser.jToken ?: ""
                    refreshToken = newUser.refreshToken ?: ""
                    username = ""
                    password = ""
                    // The original request is resent with the new token in its Authorization
                    // header.
                    response.request.newBuilder().header("Authorization", "Bearer $jToken").build()
                } else {
                    null
                }
            } catch (ae: Exception) {
                Logger.debug("auth error: $ae")
                // After an exception all credentials are empty, so the next 401 returns null at
                // once.
                jToken = ""
                refreshToken = ""
                username = ""
                password = ""
                null
            }
        }
    }

    /**
     * A null teamId selects the endpoint that takes no team argument.
     */
    suspend fun getBlockList(teamId: Long?): Pair<List<BlockList>?, String?> {
        return if (teamId == null) {
            requestWithNetworkCheck(true) { apiService.getBlockList() }
        } else {
            requestWithNetworkCheck(true) { apiService.getBlockList(teamId) }
        }
    }

    /**
     * This calls apiService directly, without the network check or error mapping, so exceptions
     * reach the caller. It takes the first returned id and also writes it into block.blockId, so
     * the list must hold at least one id.
     */
    suspend fun createBlock(block: Block): Long {
        val blockPosts = apiService.createBlocks(packBlock(block))
        block.blockId = blockPosts[0]
        return blockPosts[0]
    }

    suspend fun updateBlock(id: Long, it: Block): String? {
        val result = BlockInfo(id, it.blockName, it.boundary, it.calibPoints, it.area, it.farmerName, it.farmerPhone, true, it.altitude)
        return requestMessage { apiService.editBlock(result) }
    }

    suspend fun deleteBlocks(it: String): String? {
        Log.v("ravel", "deleteBlocks blockId: ${it}")
        return requestMessage { apiService.deleteBlocks(DeleteBlock(it)) }
    }

    /**
     * The id stays 0 when the response fails or has no body. The error part is always null, and
     * exceptions propagate.
     */
    suspend fun createDroneRecord(
        droneId: Int, droneCode: String, droneName: String
    ): Pair<Long, String?> {
        var id = 0L
        withIoContext({
            apiService.createDroneRecord(droneId, droneCode, droneName).run {
                if (isSuccessful) {
                    id = body()?.id ?: 0L
                }
            }
        }, {})
        return Pair(id, null)
    }

    /**
     * On error it returns (0, err). Otherwise droneIsLock maps 0 to 0 and 1 to 1, and any other
     * value, for example 5, maps to 2. A missing detail or field counts as 1.
     */
    suspend fun checkDroneLock(droneCode: String): Pair<Int?, String?> {
        val (detail, err) = requestWithNetworkCheck(true) {
            apiService.getDroneDetail(droneCode)
        }
        Logger.debug("droneCode: $droneCode, drone detail: $detail err: $err")
        return if (err != null) {
            Pair(0, err)
        } else {
            val isLock = detail?.staticInfo?.droneIsLock ?: 1
            Pair(if (isLock == 0) {
                0
            } else {
                if (isLock == 1) {
                    1
                } else {
                    2
                }
            }, null)
        }
    }
    suspend fun submitSortie(sortie: Sortie): String? {
        return requestMessage { apiService.createSortie(sortie) }
    }

    suspend fun updateDroneState(
        state: String,
        sortieCount: Int,
        areaAccumulated: Float,
        curNode: TrackNode
    ) {
        // sortieCount is widened to Long and the node is sent as its toString text. A failure is
        // only logged, never returned.
        val droneState = DroneState(state, sortieCount.toLong(), areaAccumulated, 0, curNode.toString())
        val mgs = requestMessage { apiService.updateDroneState(droneState) }
        if (mgs != null) {
            Log.e("mira", "fail to update state: $mgs")
        }
    }

    /**
     * The body is taken whether or not the status succeeded, so an error status yields null. There
     * is no network check, and exceptions propagate.
     */
    suspend fun getSortieDetail(id: Long): SortieDetail? {
        var detail: SortieDetail? = null
        withIoContext({
            apiService.getSortieDetail(id).run {
                detail = body()
            }
        }, {})
        return detail
    }

    /**
     * Only a successful response fills droneInfo, so any failure returns null.
     */
    suspend fun getDroneInfo(droneId: Long): DroneDetail? {
        var droneInfo: DroneDetail? = null
        withContext(Dispatchers.IO) {
            apiService.getDroneDetail(droneId).run {
                if (isSuccessful) {
                    droneInfo = body()
                }
            }
        }
        return droneInfo
    }

    suspend fun fetchById(id: Long): Pair<Any?, String?> {
        return requestWithNetworkCheck(true) { apiService.fetchById(id) }
    }

    suspend fun getDroneParam(droneId: Long): Pair<DroneParamResult?, String?> {
        var detail: DroneParamResult? = null
        // err is never assigned, so the pair's error is always null and failures show only as a
        // null detail.
        val err: String? = null
        withIoContext({
            apiService.getDroneParam(droneId).run {
                detail = body()
            }
        }, {})
        Log.v("tomas", "getDroneParam: $detail")
        return Pair(detail, err)
    }

    /**
     * A missing body leaves the empty list, and the error part is always null.
     */
    suspend fun fetchList(type: Int): Pair<List<Any>, String?> {
        var list: List<Any> = ArrayList()
        withIoContext({
            apiService.fetchList(type).body()?.let { list = it }
        }, {})
        return Pair(list, null)
    }

    /**
     * Unlike requestMessage, this returns the literal "success" or "error" rather than null on
     * success.
     */
    suspend fun updateDroneParams(droneId: Long, paramId: Int, name: String, value: String): String? {
        var success: String? = null
        withIoContext({
            apiService.updateDroneParam(droneId, paramId, name, value).run {
                success = if (isSuccessful) {
                    "success"
                } else {
                    "error"
                }
            }
        }, {})
        return success
    }

    /** Deletes the stored parameter set [id]; null on success, else the error message. */
    suspend fun deleteDroneParam(id: Long): String? = requestMessage { apiService.deleteDroneParam(id) }

    suspend fun requestMessage(call: suspend () -> retrofit2.Response<*>?): String? {
        var errString: String? = null
        // When offline, it returns the network-error text without invoking call.
        if (!networkConnected) {
            return app.getString(R.string.sign_up_network_error)
        } else {
            withContext(Dispatchers.IO) {
                errString = try {
                    val res = call()
                    // A null response makes the !! throw, which the generic catch turns into that
                    // exception's message.
                    if (!res?.isSuccessful()!!) {
                        parseErrorMessage(HttpException(res))
                    } else null
                } catch (ae: UnknownHostException) {
                    app.getString(R.string.connect_server_fail)
                } catch (ae: SocketException) {
                    app.getString(R.string.connect_server_fail)
                } catch (ae: Exception) {
                    ae.localizedMessage ?: ae.toString()
                }
            }
            Logger.debug(if (errString != null) "net error: $errString" else "net success")
            return errString
        }
    }

    /**
     * requestMessage for a request written as a suspend job: null on success, else the message. A job
     * whose call has no Response (as AgsApi.resetPassword) succeeds by returning, and Retrofit throws
     * an error status as HttpException, whose response carries the cloud's message.
     */
    suspend fun execute(task: suspend () -> Any?): String? =
        requestMessage {
            try {
                // A result that is not a Response is wrapped as a success, so returning at all
                // counts as success. A caught HttpException hands its response on for
                // parseErrorMessage.
                task().let { it as? retrofit2.Response<*> ?: retrofit2.Response.success(it) }
            } catch (e: HttpException) {
                e.response()
            }
        }

    /** requestWithNetworkCheck for a request written as a suspend job; the body comes back untyped. */
    suspend fun fetchData(check: Boolean, task: suspend () -> Any?): Pair<Any?, String?> =
        requestWithNetworkCheck(check) { task() as retrofit2.Response<Any?>? }

    /** One block of the cloud by its id, or the error message. */
    suspend fun getBlock(blockId: Long): Pair<Block?, String?> =
        requestWithNetworkCheck(true) { retrofit2.Response.success(apiService.getBlock(blockId)) }

    /** The totals of user [userId], or of the signed-in user when it is null. */
    suspend fun getUserStatistic(userId: Long?): Pair<com.ixdenix.ags.model.UserStatistic?, String?> =
        requestWithNetworkCheck(true) {
            // The returned object is wrapped as a successful Response, so any value comes back as
            // the body and only exceptions produce an error.
            retrofit2.Response.success(
                if (userId == null) App.service.getCurrentUserStatistic() else App.service.getUserStatistic(userId)
            )
        }

    /** requestMessage for an ApiContinuation request (log upload). */
    suspend fun requestMessage(task: ApiContinuation): String? = requestMessage { task.request() }

    /** requestWithNetworkCheck for an ApiContinuation request; the body comes back untyped. */
    suspend fun requestWithNetworkCheck(check: Boolean, task: ApiContinuation): Pair<Any?, String?> =
        requestWithNetworkCheck(check) { task.request() }

    /**
     * Returns (body, null) on success or (null, message) on failure. Passing finish = false skips
     * the offline shortcut.
     */
    suspend fun <T> requestWithNetworkCheck(
        finish: Boolean, block: suspend () -> retrofit2.Response<T>?
    ): Pair<T?, String?> {
        // err lives in a Ref.ObjectRef so the IO lambda can write it. Exactly one of result or err
        // ends up set, for example (null, "599").
        var result: T? = null
        val err = Ref.ObjectRef<String?>()
        // With finish false the offline shortcut is skipped and the request is tried anyway, so a
        // failure comes back as a connect or exception message.
        if (finish && !networkConnected) {
            err.element = app.getString(R.string.sign_up_network_error)
            return Pair(result, err.element)
        }
        withContext(Dispatchers.IO) {
            try {
                val res = block()
                // A null response throws here and ends in the generic catch below.
                if (res?.isSuccessful()!!) {
                    result = res.body()
                } else {
                    err.element = parseErrorMessage(HttpException(res))
                }
            } catch (ae: UnknownHostException) {
                err.element = app.getString(R.string.connect_server_fail)
            } catch (ae: SocketException) {
                err.element = app.getString(R.string.connect_server_fail)
            } catch (ae: Exception) {
                err.element = ae.localizedMessage ?: ae.toString()
            }
        }
        return Pair(result, err.element)
    }
}
