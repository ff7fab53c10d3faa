/*
 * Holds one stored block record and turns it into the model objects used elsewhere. The
 * constructor properties carry the block's identity and its geometry as JSON strings, and the
 * mutable fields carry work progress, plan links and timestamps. toBlock and toBlockPlan parse
 * those strings with Gson, or with WorkRoute.fromString for the work track, into Block and
 * BlockPlan. equals and hashCode cover only the constructor properties, so progress fields never
 * affect equality. toString prints every field on one line for logging.
 */
package app.block

import app.adapter.CommonHelpers
import app.fling.LogHelper
import app.strings.StringAppender
import com.google.gson.Gson
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.SortieRoute
import com.ixdenix.ags.model.WorkRoute
import java.util.Locale

class BlockDraft(
    val localBlockId: Long,
    val tool: Int,
    val type: Int,
    val blockName: String,
    val area: Float,
    val boundary: String,
    val calibPoints: String,
    var blockId: Long, // 远台地块ID
    val userId: Long,  // 用户ID
    val groupId: Long,
    val farmerName: String?,
    val farmerPhone: String?,
    val altitude: String
) {
    /**
     * Stored as an int; toBlockPlan treats exactly 1 as true and any other value as false, and the
     * same holds for working.
     */
    var finish = 0
    var working = 0
    var naviArea = 0.0
    /**
     * SyncPlanTask loads a plan for the block only when this is not 0.
     */
    var localPlanId = 0L // 导航计划ID
    var remotePlanId = 0L // 远台计划ID
    var workArea = 0.0
    var workDrug = 0.0
    var workPercent = 0
    var delete = 0
    var lat = 0.0
    var lng = 0.0
    var createTime = System.currentTimeMillis() // 日期
    /**
     * Starts at exactly the createTime value. lastWorkTime makes its own clock call, so it may
     * differ from it by a few milliseconds.
     */
    var updateTime = createTime // 更新日期
    var additional: String = "" // 附加信息
    var planRoutes: String = "" // 航线信息
    var workRoutes: String = "" // 作业轨迹
    var uploaded = 0 // 是否已经上传
    var edit = 0
    var lastWorkTime: Long = System.currentTimeMillis() // 最后一次作业时间
    var region = 0 // 大区的ID
    var regionName: String = ""
    var comment: String = "" // 备注

    fun toBlock(): Block {
        val gson = Gson()
        // isBlank also catches whitespace-only names, so "  " becomes "NONAME". toBlockPlan passes
        // the stored name through unchanged.
        val name = if (this.blockName.isBlank()) {
            "NONAME"
        } else {
            this.blockName
        }
        // The boundary must be a JSON array of number arrays, such as [[1.0,2.0],[3.0,4.0]].
        // Malformed JSON makes Gson throw, and the conversion fails.
        val boundaryPoints = gson.fromJson(this.boundary, Array<DoubleArray>::class.java)
        val calibPoints = gson.fromJson(this.calibPoints, DoubleArray::class.java)
        // Only the exact empty string yields null. A whitespace-only altitude still goes to Gson.
        val altitudePoints = if (this.altitude == "") null else gson.fromJson(this.altitude, Array<DoubleArray>::class.java)

        // The constructor takes the geometry and contact data; the stored ids, creation time,
        // region and comment are copied onto the new Block afterwards.
        var block = Block(this.type, this.tool, name, boundaryPoints, calibPoints, this.area, this.groupId, this.farmerName, this.farmerPhone, altitudePoints)
        block.localBlockId = this.localBlockId
        block.createTime = this.createTime
        block.blockId = this.blockId
        block.region = this.region
        block.regionName = this.regionName
        block.comment = this.comment

        return block
    }

    fun toBlockPlan(): BlockPlan {
        val gson = Gson()
        val boundaryPoints = gson.fromJson(this.boundary, Array<DoubleArray>::class.java)
        val calibPoints = gson.fromJson(this.calibPoints, DoubleArray::class.java)
        val altitudePoints = if (this.altitude == "") null else gson.fromJson(this.altitude, Array<DoubleArray>::class.java)
        // An empty planRoutes means no sortie route has been saved. Otherwise it is parsed as a
        // SortieRoute JSON object.
        val sortieRoute = if (this.planRoutes == "") null else gson.fromJson(this.planRoutes, SortieRoute::class.java)
        // The work track is parsed with WorkRoute.fromString rather than Gson, so its text format
        // is whatever that method reads.
        val workRoute = if (this.workRoutes == "") null else WorkRoute.fromString(this.workRoutes)

        // The fixed 0, "", 0L and null arguments are not taken from this draft. The plan-related
        // fields are then copied over one by one below.
        var blockPlan = BlockPlan(this.blockId, this.type, 0, this.blockName, boundaryPoints, calibPoints, this.area, "", this.createTime, this.workPercent, this.remotePlanId, 0L, null, altitudePoints)
        blockPlan.localPlanId = this.localPlanId
        blockPlan.localBlockId = this.localBlockId
        blockPlan.blockId = this.blockId
        blockPlan.farmerName = this.farmerName
        blockPlan.farmerPhone = this.farmerPhone
        blockPlan.region = this.region
        blockPlan.regionName = this.regionName
        blockPlan.finish = this.finish == 1
        blockPlan.working = this.working == 1
        blockPlan.naviArea = this.naviArea
        blockPlan.workArea = this.workArea
        blockPlan.workDrug = this.workDrug
        blockPlan.additional = this.additional
        blockPlan.sortieRoute = sortieRoute
        blockPlan.workRoute = workRoute
        return blockPlan
    }

    /**
     * Only the 13 constructor properties are compared. Two drafts that differ only in workArea,
     * finish or timestamps are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is BlockDraft) {
            return false
        } else if (this.localBlockId != other.localBlockId) {
            return false
        } else if (this.tool != other.tool) {
            return false
        } else if (this.type != other.type) {
            return false
        } else if (this.blockName != other.blockName) {
            return false
        } else if (this.area.compareTo(other.area) != 0) {
            return false
        } else if (this.boundary != other.boundary) {
            return false
        } else if (this.calibPoints != other.calibPoints) {
            return false
        } else if (this.blockId != other.blockId) {
            return false
        } else if (this.userId != other.userId) {
            return false
        } else if (this.groupId != other.groupId) {
            return false
        } else if (this.farmerName != other.farmerName) {
            return false
        } else if (this.farmerPhone != other.farmerPhone) {
            return false
        } else if (this.altitude != other.altitude) {
            return false
        } else {
            return true
        }
    }

    /**
     * Folds the same 13 properties that equals compares; a property added to one must be added to
     * the other. blockId is a var, so changing it while a draft sits in a hash set or map key
     * changes its bucket.
     */
    override fun hashCode(): Int {
        var result = this.localBlockId.hashCode() * 31
        result = LogHelper.combineHash(this.tool, result, 31)
        result = LogHelper.combineHash(this.type, result, 31)
        result = StringAppender.mixHash(result, this.blockName, 31)
        result = LogHelper.combineFloatHash(result, this.area, 31)
        result = StringAppender.mixHash(result, this.boundary, 31)
        result = StringAppender.mixHash(result, this.calibPoints, 31)
        result = CommonHelpers.hashLong(this.blockId, result, 31)
        result = CommonHelpers.hashLong(this.userId, result, 31)
        result = CommonHelpers.hashLong(this.groupId, result, 31)
        // A null farmerName or farmerPhone adds 0 before the multiply by 31.
        result = (result + (this.farmerName?.hashCode() ?: 0)) * 31
        result = (result + (this.farmerPhone?.hashCode() ?: 0)) * 31
        return this.altitude.hashCode() + result
    }

    /**
     * Locale.US keeps a dot as the decimal separator, so an area of 3.5 prints "3.50", and lat and
     * lng print with 7 decimals. The label remoteBlockId shows blockId, and planId shows
     * localPlanId. The 35 arguments must stay in the same order as the format specifiers.
     */
    override fun toString(): String {
        return String.format(
            Locale.US,
            "_id:%d,tool:%d,type:%d,blockName:%s,area:%.2f,boundary:%s,calibPoints:%s,remoteBlockId:%d,userId:%d,groupId:%d,farmerName:%s,farmerPhone:%s,altitude:%s,lat:%.7f,lng:%.7f,createTime:%d,updateTime:%d,naviArea:%.2f,workArea:%.2f,workDrug:%.2f,workPercent:%d,additional:%s,planRoutes:%s,workRoutes:%s,uploaded:%d,edit:%d,planId:%d,remotePlanId:%d,finish:%d,working:%d,delete:%d,lastWorkTime:%d,region:%d,regionName:%s,comment:%s",
            localBlockId,
            tool,
            this.type,
            this.blockName,
            this.area,
            this.boundary,
            this.calibPoints,
            this.blockId,
            this.userId,
            this.groupId,
            this.farmerName,
            this.farmerPhone,
            this.altitude,
            this.lat,
            this.lng,
            this.createTime,
            this.updateTime,
            this.naviArea,
            this.workArea,
            this.workDrug,
            this.workPercent,
            this.additional,
            this.planRoutes,
            this.workRoutes,
            this.uploaded,
            this.edit,
            this.localPlanId, this.remotePlanId, this.finish, this.working, this.delete, this.lastWorkTime, this.region, this.regionName, this.comment
        )
    }
}
