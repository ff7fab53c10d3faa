package app.block

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import account.DroneApiRepository
import account.uploadSorties
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.repo.db.AppDatabase
import dbcore.DatabaseConfig
import java.util.concurrent.Executors

/**
 * Holds the app's Room database "ags-eft" (set by AgsApp once built), the schema migrations that
 * AgsApp registers, and the block-table helpers the sync and list code share.
 *
 * Tables: block (fields), navi (route plans), sortie (flights), param (drone parameters), team.
 * The migrations run version N to N+1 for N = 1..14, in the order of the schema changes the open
 * helper also knows (app.db.Emitter.migrate).
 */
object AppDatabaseHolder {

    @JvmStatic
    lateinit var database: AppDatabase

    /** The schema version the migrations lead to (migration14 ends at 15). */
    const val VERSION = 15

    /**
     * The migrations of the last [Builder.build], read by the open helper of the database
     * (AppDatabase_Impl) when it finds an older file.
     */
    @JvmStatic
    @Volatile
    var registeredMigrations: List<Migration> = emptyList()
        private set

    /**
     * Starts building the database [klass] stored in the file [name] (null: in memory), the way
     * AgsApp does at start: `databaseBuilder(...).addMigrations(...).build()`.
     */
    @JvmStatic
    fun databaseBuilder(context: Context, klass: Class<out AppDatabase>, name: String?): Builder =
        Builder(context.applicationContext ?: context, klass, name)

    /**
     * Builds the database class generated for an AppDatabase (its `_Impl`, found by name as Room
     * does), with the registered migrations. The file is opened, created or migrated on the first
     * access to its connection.
     */
    class Builder internal constructor(
        private val context: Context,
        private val klass: Class<out AppDatabase>,
        private val name: String?,
    ) {
        private val migrations = ArrayList<Migration>()

        fun addMigrations(vararg migrations: Migration): Builder {
            this.migrations.addAll(migrations)
            return this
        }

        fun build(): AppDatabase {
            val implName = klass.name + "_Impl"
            val impl = try {
                Class.forName(implName, true, klass.classLoader).getDeclaredConstructor().newInstance() as AppDatabase
            } catch (e: ClassNotFoundException) {
                throw RuntimeException("cannot find implementation for ${klass.canonicalName}. $implName does not exist", e)
            }
            registeredMigrations = migrations.toList()
            impl.internalQueryExecutor = Executors.newFixedThreadPool(4)
            impl.internalOpenHelper = impl.createOpenHelper(DatabaseConfig(context, name))
            return impl
        }
    }

    /**
     * Runs the registered migrations that lead from [from] to [to] on [db], each step taking the
     * farthest target it can (as Room does). Throws when no chain exists.
     */
    @JvmStatic
    fun migrate(db: SupportSQLiteDatabase, from: Int, to: Int) {
        var at = from
        val steps = registeredMigrations
        while (at < to) {
            val step = steps.filter { it.startVersion == at && it.endVersion in (at + 1)..to }
                .maxByOrNull { it.endVersion }
                ?: throw IllegalStateException(
                    "A migration from $from to $to was required but not found (stuck at $at)."
                )
            step.migrate(db)
            at = step.endVersion
        }
    }

    @JvmStatic
    val db: AppDatabase
        get() = database

    /** 1 -> 2: sortie.uploaded_vendor. */
    @JvmField
    val migration1: Migration = step(1) {
        it.execSQL("ALTER TABLE `sortie` ADD COLUMN `uploaded_vendor` INTEGER DEFAULT 1 NOT NULL")
    }

    /** 2 -> 3: navi.need_update. */
    @JvmField
    val migration2: Migration = step(2) {
        it.execSQL("ALTER TABLE `navi` ADD COLUMN `need_update` INTEGER DEFAULT 0 NOT NULL")
    }

    /** 3 -> 4: the odometer is stored in tenths from now on. */
    @JvmField
    val migration3: Migration = step(3) {
        it.execSQL("UPDATE `sortie` SET `odometer` = `odometer` * 10")
    }

    /** 4 -> 5: the param table. */
    @JvmField
    val migration4: Migration = step(4) {
        it.execSQL(
            "CREATE TABLE IF NOT EXISTS `param` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`param_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `param_name` TEXT NOT NULL, " +
                "`param` TEXT NOT NULL, `type` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, " +
                "`is_local` INTEGER NOT NULL, `is_update` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL)"
        )
    }

    /** 5 -> 6: work progress, plan link and sync state on blocks; area on navi; work type on sortie. */
    @JvmField
    val migration5: Migration = step(5) {
        it.execSQL("ALTER TABLE `block` ADD COLUMN `navi_area` REAL DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `work_area` REAL DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `work_drug` REAL DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `work_percent` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `additional` TEXT DEFAULT '' NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `plan_routes` TEXT DEFAULT '' NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `uploaded` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `edit` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `plan_id` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `remote_plan_id` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `finish` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `working` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `is_delete` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `last_work_time` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `navi` ADD COLUMN `area` REAL DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `sortie` ADD COLUMN `work_type` INTEGER DEFAULT 1 NOT NULL")
        it.execSQL("ALTER TABLE `sortie` ADD COLUMN `work_mode` INTEGER DEFAULT 1 NOT NULL")
    }

    /** 6 -> 7: the region of a block. */
    @JvmField
    val migration6: Migration = step(6) {
        it.execSQL("ALTER TABLE `block` ADD COLUMN `region` INTEGER DEFAULT 0 NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `region_name` TEXT DEFAULT '' NOT NULL")
    }

    /** 7 -> 8: the flown work track of a block. */
    @JvmField
    val migration7: Migration = step(7) {
        it.execSQL("ALTER TABLE `block` ADD COLUMN `work_routes` TEXT DEFAULT '' NOT NULL")
    }

    /** 8 -> 9: the block comment. */
    @JvmField
    val migration8: Migration = step(8) {
        it.execSQL("ALTER TABLE `block` ADD COLUMN `comment` TEXT DEFAULT '0.00' NOT NULL")
    }

    /** 9 -> 10: the block type. */
    @JvmField
    val migration9: Migration = step(9) {
        it.execSQL("ALTER TABLE `block` ADD COLUMN `type` INTEGER DEFAULT 0 NOT NULL")
    }

    /** 10 -> 11: the farmer of a block. */
    @JvmField
    val migration10: Migration = step(10) {
        it.execSQL("ALTER TABLE `block` ADD COLUMN `farmer_name` VARCHAR(20) DEFAULT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `farmer_phone` VARCHAR(20) DEFAULT NULL")
    }

    /** 11 -> 12: the navi mode. */
    @JvmField
    val migration11: Migration = step(11) {
        it.execSQL("ALTER TABLE `navi` ADD COLUMN `mode` INTEGER DEFAULT 1 NOT NULL")
    }

    /** 12 -> 13: plan parameters on navi, boundary altitudes on block. */
    @JvmField
    val migration12: Migration = step(12) {
        it.execSQL("ALTER TABLE `navi` ADD COLUMN `plan_param` TEXT DEFAULT '' NOT NULL")
        it.execSQL("ALTER TABLE `block` ADD COLUMN `altitude` TEXT DEFAULT '' NOT NULL")
    }

    /** 13 -> 14: the upload flag of a sortie. */
    @JvmField
    val migration13: Migration = step(13) {
        it.execSQL("ALTER TABLE `sortie` ADD COLUMN `uploaded` INTEGER DEFAULT 0 NOT NULL")
    }

    /** 14 -> 15: the planned routes and positions of a sortie. */
    @JvmField
    val migration14: Migration = step(14) {
        it.execSQL("ALTER TABLE `sortie` ADD COLUMN `routes` TEXT DEFAULT '' NOT NULL")
        it.execSQL("ALTER TABLE `sortie` ADD COLUMN `pos` TEXT DEFAULT '' NOT NULL")
    }

    private fun step(from: Int, body: (SupportSQLiteDatabase) -> Unit): Migration =
        object : Migration(from, from + 1) {
            override fun migrate(db: SupportSQLiteDatabase) = body(db)
        }

    /** The connection the helpers below write through; opening it also runs pending migrations. */
    private fun sql(): SQLiteDatabase = database.openHelper.writableDatabase().sqLiteDatabase

    /** Opens the database; throws if AgsApp has not built it yet. */
    @JvmStatic
    fun ensureOpen() {
        check(this::database.isInitialized) { "database not built yet" }
        sql()
    }

    /**
     * The sync SyncPlanTask runs when the network comes back: uploads the sorties still queued in
     * the sortie table (a missing database fails the sync early).
     */
    @JvmStatic
    suspend fun initialize() {
        ensureOpen()
        DroneApiRepository.uploadSorties()
    }

    /** The stored block with the server id [remoteBlockId] (deleted ones included), or null. */
    @JvmStatic
    fun findBlock(remoteBlockId: Long): BlockDraft? =
        sql().rawQuery("SELECT * FROM block WHERE remote_block_id = ? LIMIT 1", arrayOf(remoteBlockId.toString()))
            .use { if (it.moveToFirst()) readBlock(it) else null }

    /** The stored block with the local row id [localBlockId], or null. */
    @JvmStatic
    fun findLocalBlock(localBlockId: Long): BlockDraft? =
        sql().rawQuery("SELECT * FROM block WHERE _id = ? LIMIT 1", arrayOf(localBlockId.toString()))
            .use { if (it.moveToFirst()) readBlock(it) else null }

    /**
     * Deletes a block the user removed on this device: a block never uploaded goes at once, an
     * uploaded one is only marked deleted so the deletion can still reach the server.
     */
    @JvmStatic
    fun deleteBlock(localBlockId: Long) {
        val db = sql()
        db.execSQL("DELETE FROM block WHERE _id = ? AND remote_block_id = 0", arrayOf<Any>(localBlockId))
        db.execSQL(
            "UPDATE block SET is_delete = 1, update_time = ? WHERE _id = ?",
            arrayOf<Any>(System.currentTimeMillis(), localBlockId)
        )
    }

    /** Removes every stored block of [userId], with the route plans linked to them. */
    @JvmStatic
    fun clearBlocksForUser(userId: Long) {
        val db = sql()
        db.beginTransaction()
        try {
            db.execSQL(
                "DELETE FROM navi WHERE local_block_id IN (SELECT _id FROM block WHERE user_id = ?)",
                arrayOf<Any>(userId)
            )
            db.execSQL("DELETE FROM block WHERE user_id = ?", arrayOf<Any>(userId))
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** The navi-table columns of [plan] (all but _id); [needUpdate] marks it for upload. */
    private fun planValues(plan: Plan, needUpdate: Boolean) = ContentValues().apply {
        put("mode", plan.routeMode)
        put("track", Gson().toJson(plan.track))
        put("width", plan.width)
        put("height", plan.height)
        put("speed", plan.speed)
        put("drug_qty", plan.drugQuantity)
        put("drug_fix", plan.drugFix.toInt())
        put("remote_block_id", plan.blockId)
        put("remote_plan_id", plan.planId)
        put("local_block_id", plan.localBlockId)
        put("plan_param", plan.param ?: "")
        put("need_update", if (needUpdate) 1 else 0)
        put("area", plan.naviArea)
        put("createTime", if (plan.createTime != 0L) plan.createTime else System.currentTimeMillis())
    }

    /** Stores [plan] as a new navi row and returns its local id (the plan's localPlanId is left to the caller). */
    @JvmStatic
    fun insertPlan(plan: Plan, needUpdate: Boolean): Long =
        sql().insertOrThrow("navi", null, planValues(plan, needUpdate))

    /** Rewrites the navi row plan.localPlanId with [plan]'s values. */
    @JvmStatic
    fun updatePlan(plan: Plan, needUpdate: Boolean) {
        sql().update("navi", planValues(plan, needUpdate), "_id = ?", arrayOf(plan.localPlanId.toString()))
    }

    /** The user's saved parameter sets for the drone type [type], deleted ones left out. */
    @JvmStatic
    fun findParamsByGroup(type: Int): List<ParamEntry> =
        sql().rawQuery("SELECT * FROM param WHERE type = ? AND is_delete = 0", arrayOf(type.toString())).use {
            val list = ArrayList<ParamEntry>()
            while (it.moveToNext()) list.add(readParam(it))
            list
        }

    /** The parameter set with the local row id [id], or null. */
    @JvmStatic
    fun findParam(id: Long): ParamEntry? =
        sql().rawQuery("SELECT * FROM param WHERE _id = ? LIMIT 1", arrayOf(id.toString()))
            .use { if (it.moveToFirst()) readParam(it) else null }

    /** Same as [findParam]. */
    @JvmStatic
    fun getDroneParamEntity(id: Long): ParamEntry? = findParam(id)

    /** Same as [findParam]. */
    @JvmStatic
    fun fetchDroneParam(id: Long): ParamEntry? = findParam(id)

    /** Stores a new parameter set and returns its local row id. */
    @JvmStatic
    fun insertParam(entry: ParamEntry): Long {
        val id = sql().insertOrThrow("param", null, ContentValues().apply {
            put("type", entry.type)
            put("param_name", entry.paramName)
            put("param", entry.paramValue)
            put("is_local", if (entry.isLocal) 1 else 0)
            put("update_time", entry.updateTime)
            put("param_id", entry.paramId)
            put("user_id", entry.userId)
            put("is_update", if (entry.isUpdate) 1 else 0)
            put("is_delete", if (entry.isDelete) 1 else 0)
        })
        entry.id = id
        return id
    }

    /** Rewrites the name, the parameters and the sync flags of the set [id]. */
    @JvmStatic
    fun updateRecord(id: Long, name: String, value: String, isLocal: Boolean, isUpdate: Boolean, isDelete: Boolean) {
        sql().execSQL(
            "UPDATE param SET param_name = ?, param = ?, is_local = ?, is_update = ?, is_delete = ?, update_time = ? WHERE _id = ?",
            arrayOf<Any>(name, value, if (isLocal) 1 else 0, if (isUpdate) 1 else 0, if (isDelete) 1 else 0, System.currentTimeMillis(), id)
        )
    }

    /** Clears the local-only flag ([ParamEntry.locked]) of the set [id]. */
    @JvmStatic
    fun unlock(id: Long) {
        sql().execSQL("UPDATE param SET is_local = 0 WHERE _id = ?", arrayOf<Any>(id))
    }

    /** Marks the set [id] as uploaded: neither local-only nor edited any more. */
    @JvmStatic
    fun markDroneParamSynced(id: Long) {
        sql().execSQL("UPDATE param SET is_local = 0, is_update = 0 WHERE _id = ?", arrayOf<Any>(id))
    }

    /** The sorties recorded on this device and not yet uploaded to the cloud, oldest first. */
    @JvmStatic
    fun findSortiesToUpload(): List<Sortie> =
        sql().rawQuery("SELECT * FROM sortie WHERE uploaded = 0 ORDER BY start_time", null).use {
            val list = ArrayList<Sortie>()
            while (it.moveToNext()) list.add(readSortie(it))
            list
        }

    /** Stores a sortie flown with this device (not uploaded), numbered after the drone's last one; returns its row id. */
    @JvmStatic
    fun insertSortie(s: Sortie): Long {
        s.sortie = sql().rawQuery("SELECT IFNULL(MAX(sortie), 0) + 1 FROM sortie WHERE drone_id = ?", arrayOf(s.droneId)).use { it.moveToFirst(); it.getInt(0) }
        return sql().insertOrThrow("sortie", null, ContentValues().apply {
            put("sortie", s.sortie); put("sprayWidth", s.sprayWidth); put("crop", s.crop); put("drug", s.drug); put("work_area", s.workArea)
            put("track", s.track); put("routes", s.routes); put("pos", s.pos); put("local_plan_id", s.localPlanId); put("local_block_id", s.localBlockId)
            put("remote_plan_id", s.remotePlanId); put("remote_block_id", s.remoteBlockId); put("additional", s.additional); put("drone_id", s.droneId)
            put("start_time", s.startTime); put("duration", s.duration); put("percent", s.percent); put("odometer", s.odometer); put("group_id", s.groupId)
            put("user_id", s.userId); put("uploaded", s.uploaded); put("uploaded_vendor", s.uploadedVendor); put("work_type", s.workType); put("work_mode", s.workMode)
        })
    }

    /** Marks the sortie with the local row id [id] as uploaded. */
    @JvmStatic
    fun markSortieUploaded(id: Long) {
        sql().update("sortie", ContentValues().apply { put("uploaded", 1) }, "_id = ?", arrayOf(id.toString()))
    }

    private fun readSortie(c: Cursor): Sortie {
        fun col(name: String) = c.getColumnIndexOrThrow(name)
        fun str(name: String) = col(name).let { if (c.isNull(it)) "" else c.getString(it) }
        val sortie = Sortie(
            c.getLong(col("_id")),
            c.getInt(col("sortie")),
            c.getFloat(col("sprayWidth")),
            c.getInt(col("crop")),
            c.getFloat(col("drug")),
            c.getFloat(col("work_area")),
            str("track"),
            str("routes"),
            str("pos"),
            c.getLong(col("local_plan_id")),
            c.getLong(col("local_block_id")),
            c.getLong(col("remote_plan_id")),
            c.getLong(col("remote_block_id")),
            str("additional"),
            str("drone_id"),
            c.getLong(col("start_time")),
            c.getInt(col("duration")),
            c.getInt(col("percent")),
            c.getInt(col("odometer")),
            c.getLong(col("group_id")),
            c.getLong(col("user_id")),
        )
        sortie.uploaded = c.getInt(col("uploaded"))
        sortie.uploadedVendor = c.getInt(col("uploaded_vendor"))
        sortie.workType = c.getInt(col("work_type"))
        sortie.workMode = c.getInt(col("work_mode"))
        return sortie
    }

    private fun readParam(c: Cursor): ParamEntry {
        fun col(name: String) = c.getColumnIndexOrThrow(name)
        val entry = ParamEntry(
            c.getLong(col("_id")),
            c.getInt(col("type")),
            c.getString(col("param_name")) ?: "",
            c.getString(col("param")) ?: "",
        )
        entry.paramId = c.getLong(col("param_id"))
        entry.userId = c.getLong(col("user_id"))
        entry.isLocal = c.getInt(col("is_local")) != 0
        entry.isUpdate = c.getInt(col("is_update")) != 0
        entry.isDelete = c.getInt(col("is_delete")) != 0
        entry.updateTime = c.getLong(col("update_time"))
        return entry
    }

    /** Reads the block row under the cursor (all columns of the block table). */
    @JvmStatic
    fun readBlock(c: Cursor): BlockDraft {
        fun col(name: String) = c.getColumnIndexOrThrow(name)
        fun str(name: String) = col(name).let { if (c.isNull(it)) "" else c.getString(it) }
        fun strOrNull(name: String) = col(name).let { if (c.isNull(it)) null else c.getString(it) }
        val block = BlockDraft(
            c.getLong(col("_id")),
            c.getInt(col("tool")),
            c.getInt(col("type")),
            str("block_name"),
            c.getFloat(col("area")),
            str("boundary"),
            str("calib_point"),
            c.getLong(col("remote_block_id")),
            c.getLong(col("user_id")),
            c.getLong(col("group_id")),
            strOrNull("farmer_name"),
            strOrNull("farmer_phone"),
            str("altitude"),
        )
        block.lat = c.getDouble(col("lat"))
        block.lng = c.getDouble(col("lng"))
        block.createTime = c.getLong(col("create_time"))
        block.updateTime = c.getLong(col("update_time"))
        block.naviArea = c.getDouble(col("navi_area"))
        block.workArea = c.getDouble(col("work_area"))
        block.workDrug = c.getDouble(col("work_drug"))
        block.workPercent = c.getInt(col("work_percent"))
        block.additional = str("additional")
        block.planRoutes = str("plan_routes")
        block.workRoutes = str("work_routes")
        block.uploaded = c.getInt(col("uploaded"))
        block.edit = c.getInt(col("edit"))
        block.localPlanId = c.getLong(col("plan_id"))
        block.remotePlanId = c.getLong(col("remote_plan_id"))
        block.finish = c.getInt(col("finish"))
        block.working = c.getInt(col("working"))
        block.delete = c.getInt(col("is_delete"))
        block.lastWorkTime = c.getLong(col("last_work_time"))
        block.region = c.getInt(col("region"))
        block.regionName = str("region_name")
        block.comment = str("comment")
        return block
    }

    /**
     * The block row that carries the server plan [remotePlanId] (the block table holds each block's
     * plan ids with its finish and delete flags), or null.
     */
    @JvmStatic
    fun findPlan(remotePlanId: Long): BlockDraft? =
        sql().rawQuery("SELECT * FROM block WHERE remote_plan_id = ? LIMIT 1", arrayOf(remotePlanId.toString()))
            .use { if (it.moveToFirst()) readBlock(it) else null }

    /** The block-table columns of a block from the server (all but _id, user_id and create_time). */
    private fun blockValues(block: com.ixdenix.ags.model.BlockPlan, edit: Int) = ContentValues().apply {
        val gson = Gson()
        put("tool", block.tool)
        put("type", block.blockType)
        put("block_name", block.blockName)
        put("area", block.area)
        put("boundary", gson.toJson(block.boundary))
        put("calib_point", gson.toJson(block.calibPoints))
        put("altitude", if (block.altitude == null) "" else gson.toJson(block.altitude))
        put("remote_block_id", block.blockId)
        put("group_id", block.groupId)
        put("farmer_name", block.farmerName)
        put("farmer_phone", block.farmerPhone)
        put("lat", block.lat)
        put("lng", block.lng)
        put("update_time", System.currentTimeMillis())
        put("navi_area", block.naviArea)
        put("work_area", block.workArea)
        put("work_drug", block.workDrug)
        put("work_percent", block.workPercent)
        put("additional", block.additional)
        put("plan_routes", block.planRouteJson)
        put("work_routes", block.workRouteJson)
        put("uploaded", if (block.blockId != 0L) 1 else 0)
        put("edit", edit)
        put("plan_id", block.localPlanId)
        put("remote_plan_id", block.remotePlanId)
        put("finish", if (block.finish) 1 else 0)
        put("working", if (block.working) 1 else 0)
        put("last_work_time", block.lastWorkTime)
        put("region", block.region)
        put("region_name", block.regionName)
        put("comment", block.comment ?: "")
    }

    /** Stores a block received from the server as a new row of the current user; returns its local id. */
    @JvmStatic
    fun insertBlock(block: com.ixdenix.ags.model.BlockPlan): Long =
        sql().insertOrThrow("block", null, blockValues(block, 0).apply {
            put("user_id", state.userInfo?.userId ?: 0L)
            put("create_time", if (block.createTime != 0L) block.createTime else System.currentTimeMillis())
            put("is_delete", 0)
        })

    /** Rewrites the row block.localBlockId with the server's copy [block]; [edit] is stored as its edit flag. */
    @JvmStatic
    fun updateBlock(edit: Int, block: com.ixdenix.ags.model.BlockPlan) {
        sql().update("block", blockValues(block, edit), "_id = ?", arrayOf(block.localBlockId.toString()))
    }
}
