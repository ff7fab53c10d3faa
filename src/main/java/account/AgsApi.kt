/*
 * Declares the Retrofit interface the app uses to reach its backend for accounts and tokens,
 * operator groups and members, drone parameters, blocks, sorties and their statistics, uploads,
 * RTK data and firmware lookups. Retrofit builds the implementation, and each method becomes one
 * HTTP request whose path is resolved against the base URL, apart from two absolute URLs. Suspend
 * methods return the decoded body and throw on a non-2xx status. login, refreshToken and
 * getRegions instead return a Call that the caller must execute or enqueue. Nullable query
 * arguments are left out of the URL when null, which is how the optional filters work.
 */
package account

import com.ixdenix.ags.model.AllFirm
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.DroneDetail
import com.ixdenix.ags.model.DroneList
import com.ixdenix.ags.model.FlyHistoryDetail
import com.ixdenix.ags.model.FlyHistoryLocusWarper
import com.ixdenix.ags.model.FlyHistoryStatic
import com.ixdenix.ags.model.GroupDetail
import com.ixdenix.ags.model.Member
import com.ixdenix.ags.model.Page
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.model.RtcmInfo
import com.ixdenix.ags.model.SelectOper
import com.ixdenix.ags.model.SelectTeam
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.model.SortieItem
import com.ixdenix.ags.model.Team
import com.ixdenix.ags.model.UploadResult
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.model.UserPhone
import com.ixdenix.ags.model.UserSortieCount
import com.ixdenix.ags.model.UserSortieCountDetail
import com.ixdenix.ags.model.UserSortieQueryParams
import com.ixdenix.ags.model.UserStatistic
import com.ixdenix.ags.repo.net.model.AddGroupMemberInfo
import com.ixdenix.ags.repo.net.model.AppLog
import com.ixdenix.ags.repo.net.model.BindInfo
import com.ixdenix.ags.repo.net.model.BlockInfo
import com.ixdenix.ags.repo.net.model.ChangePasswordInfo
import com.ixdenix.ags.repo.net.model.CreateGroupInfo
import com.ixdenix.ags.repo.net.model.DroneLog
import com.ixdenix.ags.repo.net.model.DroneParam
import com.ixdenix.ags.repo.net.model.DroneState
import com.ixdenix.ags.repo.net.model.LoginInfo
import com.ixdenix.ags.repo.net.model.RefreshInfo
import com.ixdenix.ags.repo.net.model.RegisterInfo
import com.ixdenix.ags.repo.net.model.ResetPasswordCode
import com.ixdenix.ags.repo.net.model.SRegion
import com.ixdenix.ags.repo.net.model.SquareBlock
import com.ixdenix.ags.repo.net.model.UpdateGroupNameInfo
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A suspend method with no declared result discards the response body, so success is signalled
 * only by the call returning without an exception.
 */
interface AgsApi {

    @PUT("user/baseaccount/resetPassword2")
    suspend fun resetPassword(@Body info: ResetPasswordCode)

    @POST("user/baseaccount/reg")
    suspend fun register(@Body info: RegisterInfo): UserInfo

    /**
     * This method is not suspend, so nothing is sent until the Call is executed or enqueued, and
     * an error status arrives in the Response instead of being thrown.
     */
    @POST("user/baseaccount/loginPdApp")
    fun login(@Body info: LoginInfo): Call<UserInfo>

    /**
     * The nullable result lets an empty body come back as null instead of failing the call, and
     * devId is URL-encoded into the path.
     */
    @GET("rtk/device/{devId}")
    suspend fun getRtcmInfo(@Path("devId") devId: String): RtcmInfo?

    @GET("rtk/account")
    suspend fun getRtkAccount(): RtcmInfo?

    @POST("oper/groups")
    suspend fun createGroup(@Body info: CreateGroupInfo)

    @DELETE("oper/groups/{groupId}")
    suspend fun dissolveGroup(@Path("groupId") groupId: Long)

    @DELETE("oper/groups/leaveGroup/{groupId}")
    suspend fun leaveGroup(@Path("groupId") groupId: Long)

    /**
     * 添加用户到某个用户组（授权）
     */
    @POST("oper/groups-users")
    suspend fun addGroupMember(@Body info: AddGroupMemberInfo)

    /**
     * The two ids fill the path segments in order, so swapping them targets a different group or
     * user.
     */
    @DELETE("oper/groups-users/{groupId}/{userId}")
    suspend fun removeGroupMember(@Path("groupId") groupId: Long, @Path("userId") userId: Long)

    @PUT("oper/groups/updateName")
    suspend fun updateGroupName(@Body info: UpdateGroupNameInfo)

    /**
     * For example, (7, 1, 20) requests oper/groups/userList/7?pageIndex=1&size=20 and decodes one
     * Page of members.
     */
    @GET("oper/groups/userList/{groupId}")
    suspend fun getGroupUsers(@Path("groupId") groupId: Long, @Query("pageIndex") pageIndex: Int, @Query("size") size: Int): Page<Member>

    @GET("drone/params/{type}")
    suspend fun getDroneParams(@Path("type") type: Int): List<DroneParam>

    /**
     * The annotation names no part, so the MultipartBody.Part passed in must carry its own
     * form-data name and file name.
     */
    @POST("oper/upload/droneFiles")
    @Multipart
    suspend fun uploadDroneFiles(@Part file: MultipartBody.Part): UploadResult

    @POST("oper/upload/appLog")
    @Multipart
    suspend fun uploadAppLog(@Part file: MultipartBody.Part): UploadResult

    @POST("oper/trackData")
    suspend fun uploadTrackData(@Body state: DroneState)

    @POST("oper/blocks")
    suspend fun uploadBlocks(@Body info: List<Block>): List<Long>

    @POST("oper/blocks-share/{blockId}")
    suspend fun shareBlock(@Path("blockId") blockId: String, @Body info: UserPhone)

    @POST("oper/appLog")
    suspend fun sendAppLog(@Body log: AppLog)

    @GET("oper/groups")
    suspend fun getGroups(@Query("pageIndex") pageIndex: Int, @Query("size") size: Int): Page<Team>

    @GET("oper/groups/{groupId}")
    suspend fun getGroupDetail(@Path("groupId") groupId: Long): GroupDetail

    @POST("oper/droneFiles")
    suspend fun uploadDroneLog(@Body log: DroneLog)

    @PUT("user/user/manage/updateUserPassword")
    suspend fun updatePassword(@Body info: ChangePasswordInfo)

    /**
     * A null bound is omitted; for example, startTime=null and endTime=1000 sends only
     * endTime=1000.
     */
    @GET("oper/user-sorties/statistics")
    suspend fun getUserSortieStatistics(@Query("startTime") startTime: Long?, @Query("endTime") endTime: Long?): FlyHistoryStatic

    /**
     * Only droneId is required because it fills the path, and each of the five filters is added
     * only when it is non-null.
     */
    @GET("oper/drones-sorties/statistics/{droneId}")
    suspend fun getDroneSortieStatistics(@Path("droneId") droneId: String,
                                         @Query("groupId") groupId: Long?,
                                         @Query("userId") userId: Long?,
                                         @Query("startTime") startTime: Long?,
                                         @Query("endTime") endTime: Long?,
                                         @Query("region") region: Int?
    ): FlyHistoryStatic

    /**
     * createPlan and updatePlan share a path, so the POST or PUT verb alone selects creating or
     * updating.
     */
    @POST("oper/plans")
    suspend fun createPlan(@Body plan: Plan): Plan

    @PUT("oper/plans")
    suspend fun updatePlan(@Body plan: Plan): Plan

    /**
     * pageIndex and size are always sent, while the time range, region and search text are
     * optional filters. loadBlockPage calls this method and then marks the returned blocks against
     * the local database.
     */
    @GET("oper/blocks/v2")
    suspend fun getBlocks(
        @Query("pageIndex") pageIndex: Int,
        @Query("size") size: Int,
        @Query("startTime") startTime: Long?,
        @Query("endTime") endTime: Long?,
        @Query("region") region: Int?,
        @Query("search") search: String?): Page<Block>

    @GET("oper/blocks/{blockId}")
    suspend fun getBlock(@Path("blockId") blockId: Long): Block

    @DELETE("oper/blocks/{blockId}")
    suspend fun deleteBlock(@Path("blockId") blockId: String)

    /**
     * Unlike the list queries, startTime is non-null here and is always sent with the two path
     * ids.
     */
    @GET("oper/sorties/{droneId}/{sortieId}")
    suspend fun getFlyHistoryDetail(
        @Path("droneId") droneId: String,
        @Path("sortieId") sortieId: Long,
        @Query("startTime") startTime: Long): FlyHistoryDetail

    @GET("oper/drones-sorties/{droneId}")
    suspend fun getDroneSorties(@Path("droneId") droneId: String,
                                @Query("pageIndex") pageIndex: Int,
                                @Query("size") size: Int,
                                @Query("groupId") groupId: Long?,
                                @Query("userId") userId: Long?,
                                @Query("startTime") startTime: Long?,
                                @Query("endTime") endTime: Long?,
                                @Query("region") region: Int?,
    ): Page<SortieItem>

    @GET("oper/sorties-tracks/{droneId}/{sortieId}")
    suspend fun getSortieTracks(
        @Path("droneId") droneId: String,
        @Path("sortieId") sortieId: Long,
        @Query("startTime") startTime: Long): FlyHistoryLocusWarper

    @GET("oper/user-sorties")
    suspend fun getUserSorties(
        @Query("pageIndex") pageIndex: Int,
        @Query("size") size: Int,
        @Query("startTime") startTime: Long?,
        @Query("endTime") endTime: Long?,
    ): Page<SortieItem>

    @POST("oper/square-block-info/v2")
    suspend fun getSquareBlockInfo(@Body info: SquareBlock): List<BlockPlan>

    /**
     * The from and to arguments are sent as startTime and endTime, and all six values are
     * required.
     */
    @GET("oper/square-block-list/v2")
    suspend fun getSquareBlockList(
        @Query("maxLat") maxLat: Double,
        @Query("minLat") minLat: Double,
        @Query("maxLng") maxLng: Double,
        @Query("minLng") minLng: Double,
        @Query("startTime") from: Long,
        @Query("endTime") to: Long): List<BlockPlan>

    @POST("oper/sorties")
    suspend fun createSortie(@Body sortie: Sortie)

    /**
     * getUserSortieCount, getSortieInfoByDay and getUserSortieCountByDay all POST the same
     * UserSortieQueryParams body. querySortieStats chooses between them with queryType 0, 1 or any
     * other value.
     */
    @POST("oper/userSortie/count")
    suspend fun getUserSortieCount(@Body body: UserSortieQueryParams): UserSortieCount

    @GET("drone/param/{paramId}")
    suspend fun getDroneParamById(@Path("paramId") id: Long): DroneParam

    @PUT("drone/param")
    suspend fun createDroneParam(@Body info: DroneParam)

    @HTTP(method = "DELETE", path = "drone/param/{paramId}", hasBody = false)
    suspend fun deleteDroneParam(@Path("paramId") id: Long)

    /**
     * This endpoint pages with currentPage and pageSize instead of the pageIndex and size used by
     * the oper endpoints.
     */
    @GET("drone/device/manage/getDroneList/v2")
    suspend fun getDroneList(
        @Query("currentPage") currentPage: Int,
        @Query("pageSize") pageSize: Int,
        @Query("droneId") droneId: String): DroneList

    @PUT("oper/blocks")
    suspend fun modifyBlock(@Body info: BlockInfo)

    /**
     * 删除地块，强制删除，不管地块有没有关联作业数据
     */
    @DELETE("oper/blocks/{blockId}/force")
    suspend fun forceDeleteBlock(@Path("blockId") blockId: Long)

    /**
     * 当前登录用户的统计信息（和userId的无关）
     */
    @GET("drone/datastat/manage/getUserStatistic")
    suspend fun getCurrentUserStatistic(): UserStatistic

    /**
     * This is the same path as getCurrentUserStatistic, with an added userId query parameter.
     */
    @GET("drone/datastat/manage/getUserStatistic")
    suspend fun getUserStatistic(@Query("userId") userId: Long): UserStatistic

    /**
     * This POST returns a Long decoded from the body, while createDroneParam uses PUT on
     * drone/param and returns nothing.
     */
    @POST("drone/param2")
    suspend fun saveDroneParam(@Body body: DroneParam): Long

    @POST("oper/userSortie/sortieInfoByDay")
    suspend fun getSortieInfoByDay(@Body body: UserSortieQueryParams): List<UserSortieCountDetail>

    @POST("oper/userSortie/countByDayPage")
    suspend fun getUserSortieCountByDay(@Body body: UserSortieQueryParams): Page<UserSortieCount>

    @GET("drone/device/manage/getDroneDetail")
    suspend fun getDroneDetail(@Query("droneId") droneId: String): DroneDetail

    @GET("oper/drones/{droneId}/users")
    suspend fun getDroneUsers(@Path("droneId") droneId: String): List<SelectOper>

    @GET("oper/drones/{droneId}/groups")
    suspend fun getDroneGroups(@Path("droneId") droneId: String): List<SelectTeam>

    @PUT("user/user/manage/phone/email")
    suspend fun bindPhoneEmail(@Body info: BindInfo): UserInfo

    /**
     * Like login, this returns a Call, so it can be executed synchronously without a coroutine.
     */
    @POST("user/baseaccount/refreshToken")
    fun refreshToken(@Body info: RefreshInfo): Call<UserInfo>

    /**
     * codeType is always sent, while phoneNum and sender are dropped from the query when null.
     */
    @GET("user/baseaccount/getVerifyCode")
    suspend fun getVerifyCode(@Query("phoneNum") phoneNum: String?,
                              @Query("codeType") codeType: Int,
                              @Query("sender") sender: String?)

    /**
     * An absolute URL in the annotation overrides the Retrofit base URL, and file fills the last
     * path segment.
     */
    @GET("http://upgrade.example/upgrade/{file}")
    suspend fun getFirmware(@Path("file") file: String): AllFirm

    /**
     * This hits the same URL as getFirmware, but the JSON is decoded into an untyped map whose
     * value types depend on the converter.
     */
    @GET("http://upgrade.example/upgrade/{file}")
    suspend fun getUpgradeInfo(@Path("file") file: String): Map<String, Any>

    /**
     * This method is not suspend, so the caller must run the returned Call to get the list of
     * regions.
     */
    @GET("oper/regions/allCountries")
    fun getRegions(): Call<List<SRegion>>
}
