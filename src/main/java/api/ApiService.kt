package api

import account.DeleteBlock
import account.DroneParamResult
import account.DroneRecord
import account.SortieDetail
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockList
import com.ixdenix.ags.model.DroneDetail
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.repo.net.model.BlockInfo
import com.ixdenix.ags.repo.net.model.DroneParam
import com.ixdenix.ags.repo.net.model.DroneState
import com.ixdenix.ags.repo.net.model.LoginInfo
import com.ixdenix.ags.repo.net.model.RefreshInfo
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.model.DroneList
import com.ixdenix.ags.model.FlyHistoryStatic
import com.ixdenix.ags.model.GroupDetail
import com.ixdenix.ags.model.Member
import com.ixdenix.ags.model.Page
import com.ixdenix.ags.model.RtcmInfo
import com.ixdenix.ags.model.SortieItem
import com.ixdenix.ags.model.Team
import com.ixdenix.ags.model.UploadResult
import com.ixdenix.ags.model.UserPhone
import com.ixdenix.ags.model.UserSortieCountDetail
import com.ixdenix.ags.model.UserSortieQueryParams
import com.ixdenix.ags.repo.net.model.AddGroupMemberInfo
import com.ixdenix.ags.repo.net.model.BindInfo
import com.ixdenix.ags.repo.net.model.ChangePasswordInfo
import com.ixdenix.ags.repo.net.model.CreateGroupInfo
import com.ixdenix.ags.repo.net.model.DroneLog
import com.ixdenix.ags.repo.net.model.RegisterInfo
import com.ixdenix.ags.repo.net.model.ResetPasswordCode
import com.ixdenix.ags.repo.net.model.SquareBlock
import com.ixdenix.ags.repo.net.model.UpdateGroupNameInfo
import okhttp3.MultipartBody
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Retrofit service AgsApp creates for DroneApiRepository. It is the Response-returning form of
 * the cloud API: DroneApiRepository reads the status and error body itself
 * (requestMessage / requestWithNetworkCheck), so most methods return retrofit2.Response. The
 * endpoints are those of account.AgsApi where the same call exists there.
 */
interface ApiService {

    @POST("user/baseaccount/loginPdApp")
    fun login(@Body info: LoginInfo): Call<UserInfo>

    @POST("user/baseaccount/refreshToken")
    fun refreshToken(@Body info: RefreshInfo): Call<UserInfo>

    /** The blocks of the current user, grouped by task. */
    @GET("oper/blocks")
    suspend fun getBlockList(): Response<List<BlockList>>

    /** The blocks of team groupId, grouped by task. */
    @GET("oper/blocks")
    suspend fun getBlockList(@Query("groupId") groupId: Long): Response<List<BlockList>>

    /** Uploads blocks; the new remote ids come back in the order of the list. */
    @POST("oper/blocks")
    suspend fun createBlocks(@Body blocks: List<Block>): List<Long>

    @PUT("oper/blocks")
    suspend fun editBlock(@Body info: BlockInfo): Response<Unit>

    /** Deletes the blocks whose ids are listed (comma separated) in the body. */
    @HTTP(method = "DELETE", path = "oper/blocks", hasBody = true)
    suspend fun deleteBlocks(@Body body: DeleteBlock): Response<Unit>

    /** Registers a drone with the cloud; the reply carries the new record id. */
    @POST("drone/device/manage/addDrone")
    suspend fun createDroneRecord(
        @Query("droneType") droneId: Int,
        @Query("droneId") droneCode: String,
        @Query("droneName") droneName: String
    ): Response<DroneRecord>

    @GET("drone/device/manage/getDroneDetail")
    suspend fun getDroneDetail(@Query("droneId") droneId: String): Response<DroneDetail>

    @GET("drone/device/manage/getDroneDetail")
    suspend fun getDroneDetail(@Query("droneId") droneId: Long): Response<DroneDetail>

    @POST("oper/sorties")
    suspend fun createSortie(@Body sortie: Sortie): Response<Unit>

    @POST("oper/trackData")
    suspend fun updateDroneState(@Body state: DroneState): Response<Unit>

    @GET("oper/sorties/{sortieId}")
    suspend fun getSortieDetail(@Path("sortieId") id: Long): Response<SortieDetail>

    @GET("drone/param/{paramId}")
    suspend fun fetchById(@Path("paramId") id: Long): Response<DroneParam>

    /** Deletes one stored parameter set (a pump template). */
    @DELETE("drone/param/{paramId}")
    suspend fun deleteDroneParam(@Path("paramId") id: Long): Response<Unit>

    /** The parameter set stored for one drone. */
    @GET("drone/params/drone/{droneId}")
    suspend fun getDroneParam(@Path("droneId") droneId: Long): Response<DroneParamResult>

    /** The parameter templates of one type. */
    @GET("drone/params/{type}")
    suspend fun fetchList(@Path("type") type: Int): Response<List<DroneParam>>

    @PUT("drone/param")
    suspend fun updateDroneParam(
        @Query("droneId") droneId: Long,
        @Query("paramId") paramId: Int,
        @Query("paramName") name: String,
        @Query("param") value: String
    ): Response<Unit>

    // --- Account -------------------------------------------------------------------------------

    @POST("user/baseaccount/reg")
    suspend fun register(@Body info: RegisterInfo): Response<UserInfo>

    @PUT("user/baseaccount/resetPassword2")
    suspend fun resetPassword(@Body info: ResetPasswordCode)

    /** Sends a verification code to a phone ("area-number") or e-mail; codeType names its use. */
    @GET("user/baseaccount/getVerifyCode")
    suspend fun sendVerifyCode(
        @Query("phoneNum") phoneNum: String,
        @Query("codeType") codeType: Int,
        @Query("sender") sender: String
    ): Response<Unit>

    @PUT("user/user/manage/updateUserPassword")
    suspend fun changePassword(@Body info: ChangePasswordInfo): Response<Unit>

    /** Binds a phone or e-mail to the account, or (with a drone id) a drone to it. */
    @PUT("user/user/manage/phone/email")
    suspend fun bindDrone(@Body info: BindInfo): Response<UserInfo>

    // --- Teams ---------------------------------------------------------------------------------

    @POST("oper/groups")
    suspend fun createGroup(@Body info: CreateGroupInfo): Response<Unit>

    @PUT("oper/groups/updateName")
    suspend fun updateGroupName(@Body info: UpdateGroupNameInfo): Response<Unit>

    @POST("oper/groups-users")
    suspend fun addGroupMember(@Body info: AddGroupMemberInfo): Response<Unit>

    @GET("oper/groups")
    suspend fun fetchTeams(@Query("pageIndex") pageIndex: Int, @Query("size") size: Int): Page<Team>

    /** One page of a team's members. */
    @GET("oper/groups/userList/{groupId}")
    suspend fun continueRequest(
        @Path("groupId") groupId: Long,
        @Query("size") size: Int,
        @Query("pageIndex") pageIndex: Int
    ): Response<Page<Member>>

    /** A team's details: leader, counts, sprayed area, whether the user is in it. */
    @GET("oper/groups/{groupId}")
    suspend fun getGroupDetail(@Path("groupId") groupId: Long): Response<GroupDetail>

    /** Dissolves the team (its leader only). */
    @DELETE("oper/groups/{groupId}")
    suspend fun dissolveGroup(@Path("groupId") groupId: Long): Response<Unit>

    /** The current user leaves the team. */
    @DELETE("oper/groups/leaveGroup/{groupId}")
    suspend fun leaveGroup(@Path("groupId") groupId: Long): Response<Unit>

    // --- Blocks --------------------------------------------------------------------------------

    @GET("oper/blocks/{blockId}")
    suspend fun getBlock(@Path("blockId") blockId: Long): Block

    /** Deletes a block whether or not work data refers to it. */
    @DELETE("oper/blocks/{blockId}/force")
    suspend fun syncBlock(@Path("blockId") blockId: Long): Response<Unit>

    @DELETE("oper/blocks/{blockId}")
    suspend fun removeBlock(@Path("blockId") blockId: Long): Response<Unit>

    @PUT("oper/blocks")
    suspend fun uploadBlock(@Body info: BlockInfo): Response<Unit>

    /** Shares a block with the user of the given phone number or e-mail. */
    @POST("oper/blocks-share/{blockId}")
    suspend fun shareBlock(@Path("blockId") blockId: String, @Body info: UserPhone): Response<Unit>

    // The blocks (visible to the caller) whose ids are listed, comma separated, in ids; called by
    // account.ServiceCallCoroutine2. The paths are not shown by the code: each is named after its method.
    @GET("oper/blocks/requestByIds")
    suspend fun requestByIds(@Query("ids") ids: String): List<Block>

    @GET("oper/blocks/queryByIds")
    suspend fun queryByIds(@Query("ids") ids: String): List<Block>

    @GET("oper/blocks/fetchByIds")
    suspend fun fetchByIds(@Query("ids") ids: String): List<Block>

    @GET("oper/blocks/loadByIds")
    suspend fun loadByIds(@Query("ids") ids: String): List<Block>

    @POST("oper/blocks/submitByIds")
    suspend fun submitByIds(@Query("ids") ids: String): List<Block>

    @POST("oper/blocks")
    suspend fun uploadItems(@Body blocks: List<@JvmSuppressWildcards Any?>): Response<List<Long>>

    @GET("oper/blocks/v2")
    suspend fun queryBlocks(
        @Query("search") search: String,
        @Query("size") size: Long,
        @Query("pageIndex") pageIndex: Long
    ): Response<Page<Block>>

    @GET("oper/blocks/v2")
    suspend fun queryBlocksPaged(
        @Query("search") search: String,
        @Query("size") size: Long,
        @Query("pageIndex") pageIndex: Long
    ): Response<Page<Block>>

    @POST("oper/square-block-info/v2")
    suspend fun postSquareBlock(@Body body: SquareBlock): Response<List<BlockPlan>>

    /** The blocks inside a map area with their work plans in a time range (nearby blocks). */
    @GET("oper/square-block-list/v2")
    suspend fun getSquareBlockList(
        @Query("maxLat") maxLat: Double,
        @Query("minLat") minLat: Double,
        @Query("maxLng") maxLng: Double,
        @Query("minLng") minLng: Double,
        @Query("startTime") from: Long,
        @Query("endTime") to: Long
    ): Response<List<BlockPlan>>

    // --- Sorties -------------------------------------------------------------------------------

    @POST("oper/sorties")
    suspend fun uploadSortie(@Body sortie: Sortie): Response<Unit>

    /** The current user's flights in the query's time range, one entry per day with its flights. */
    @POST("oper/userSortie/sortieInfoByDay")
    suspend fun getSortieInfoByDay(@Body body: UserSortieQueryParams): Response<List<UserSortieCountDetail>>

    /** Flights of a drone, paged, with the optional filters. */
    @GET("oper/drones-sorties/{droneId}")
    suspend fun fetchRecords(
        @Path("droneId") droneId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("size") size: Int,
        @Query("groupId") groupId: Long?,
        @Query("userId") userId: Long?,
        @Query("startTime") startTime: Long?,
        @Query("endTime") endTime: Long?,
        @Query("region") region: Int?
    ): Response<Page<SortieItem>>

    /** The current user's flights, paged. */
    @GET("oper/user-sorties")
    suspend fun fetchSortieDetail(
        @Query("pageIndex") pageIndex: Int,
        @Query("size") size: Int,
        @Query("startTime") startTime: Long?
    ): Response<Page<SortieItem>>

    /** The drones of the account, paged. */
    @GET("drone/device/manage/getDroneList/v2")
    suspend fun fetchDroneInfo(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int
    ): Response<DroneList>

    /** The account's blocks, paged, with an optional time range. */
    @GET("oper/blocks/v2")
    suspend fun fetchDroneParams(
        @Query("pageIndex") pageIndex: Int,
        @Query("size") size: Int,
        @Query("startTime") startTime: Long?,
        @Query("endTime") endTime: Long?
    ): Response<Page<Block>>

    /** Marks the sorties with ids fromId..toId as synced on the server. */
    /** Stores a changed work plan; the reply is the plan as stored (PlanLookupContinuation case 0). */
    @PUT("oper/plans")
    suspend fun fetchPlan(@Body plan: Plan): Plan

    /** Creates a work plan; the reply carries its new planId (PlanLookupContinuation case 1). */
    @POST("oper/plans")
    suspend fun createPlan(@Body plan: Plan): Plan

    /** The work plans the user can see: their own and those of the blocks visible to them, newest first. */
    @GET("oper/plans")
    suspend fun fetchPlanList(): Response<List<Plan>>

    @POST("oper/sorties/sync")
    suspend fun syncSortie(@Query("fromId") fromId: Long, @Query("toId") toId: Long): Response<Unit>

    @GET("oper/sorties/{sortieId}")
    suspend fun fetchRecord(@Path("sortieId") id: Long): Response<SortieDetail>

    /** Re-sends the track data of sortie id. */
    @POST("oper/sorties/{sortieId}/sync")
    suspend fun syncRecords(@Path("sortieId") id: Long): Response<Unit>

    // --- Drones, parameters, logs, positions ----------------------------------------------------

    @GET("drone/device/manage/getDroneDetail")
    suspend fun fetchDroneState(@Query("droneId") droneId: Long): DroneDetail

    @POST("oper/trackData")
    suspend fun uploadDroneState(@Body state: DroneState): Response<Unit>

    @GET("drone/params/drone/{droneId}")
    suspend fun syncParams(@Path("droneId") droneId: Int): List<DroneParam>

    /** Saves a parameter set; the server returns its id. */
    @POST("drone/param2")
    suspend fun saveParam(@Body param: DroneParam): Long

    @PUT("drone/param")
    suspend fun uploadDroneParam(@Body param: DroneParam): Response<Unit>

    /** Uploads the parameters stored for block blockId. */
    @POST("drone/params/block/{blockId}")
    suspend fun uploadDroneParam(@Path("blockId") blockId: Long): Response<Unit>

    @POST("oper/upload/droneFiles")
    @Multipart
    suspend fun uploadLog(@Part file: MultipartBody.Part): UploadResult

    @POST("oper/droneFiles")
    suspend fun submitDroneLog(@Body log: DroneLog): Response<Unit>

    /** The RTK account of the organisation (top accounts). */
    @GET("rtk/account")
    suspend fun fetchBlockList(): Response<RtcmInfo>

    /** The RTK correction source of the device [devId] (accounts below the top one). */
    @GET("rtk/device/{devId}")
    suspend fun fetchRtcm(@Path("devId") devId: String): Response<RtcmInfo>

    /** The signed-in user's sortie totals between startTime and endTime (ms); null bounds are left out. */
    @GET("oper/user-sorties/statistics")
    suspend fun fetchSettings(@Query("startTime") startTime: Long?, @Query("endTime") endTime: Long?): Response<FlyHistoryStatic>

    /** Reports where the app is (the phone's position), for the team's map. */
    @POST("oper/location")
    suspend fun uploadLocation(
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
        @Query("alt") altitude: Double,
        @Query("accuracy") accuracy: Double,
        @Query("startTime") startTime: Long,
        @Query("endTime") endTime: Long
    ): Response<Unit>
}
