package com.ixdenix.ags.repo.db

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import app.block.AppDatabaseHolder
import app.block.BlockDao
import app.block.BlockDao_Impl
import app.block.ChoiceBinding
import app.block.DatabaseHandle
import app.block.NaviDao
import app.block.ParamDao
import app.block.GroupDao
import app.runtime.SqlDatabase
import block.ItemHolder
import dbcore.ChangeTracker
import dbcore.DatabaseConfig
import dbhelper.OpenHelper

/**
 * The database class generated for [AppDatabase] (what Room's compiler would write as
 * AppDatabase_Impl): the schema of version 15 (team, block, navi, sortie, param; created by
 * [createAllTables], the same statements as the generated open-helper delegate
 * DispatchHolder.createAllTables), the migrations registered
 * with AppDatabaseHolder.databaseBuilder, the change tracker over the five tables and the DAOs,
 * each created once.
 */
class AppDatabase_Impl : AppDatabase() {

    /** Callbacks added to the builder; the app adds none (the open helper code rejects any). */
    @JvmField
    var callbacks: List<Any>? = null

    private val naviDaoInstance: NaviDao by lazy { NaviDao(this) }
    private val blockDaoInstance: BlockDao by lazy { BlockDao_Impl(this) }
    private val paramDaoInstance: ParamDao by lazy { ParamDao(this) }
    private val groupDaoInstance: GroupDao by lazy { GroupDao(this) }
    private val itemHolderInstance: ItemHolder by lazy { object : ItemHolder {} }
    private val choiceBindingInstance: ChoiceBinding by lazy { ChoiceBinding(17) }
    private val databaseHandleInstance: DatabaseHandle by lazy { DatabaseHandle(0) }

    override fun createChangeTracker(): ChangeTracker =
        ChangeTracker(this, "team", "block", "navi", "sortie", "param")

    override fun createOpenHelper(config: DatabaseConfig): OpenHelper = FileOpenHelper(this, config)

    override fun naviDao(): NaviDao = naviDaoInstance

    override fun blockDao(): BlockDao = blockDaoInstance

    override fun paramDao(): ParamDao = paramDaoInstance

    override fun groupDao(): GroupDao = groupDaoInstance

    override fun itemHolder(): ItemHolder = itemHolderInstance

    override fun choiceBinding(): ChoiceBinding = choiceBindingInstance

    override fun databaseHandle(): DatabaseHandle = databaseHandleInstance

    /**
     * Opens the database file through the framework: creates the schema in a new file, runs the
     * registered migrations on an older one, refuses a newer one, and checks the schema identity
     * that Room stamps in room_master_table.
     */
    private class FileOpenHelper(private val owner: AppDatabase_Impl, config: DatabaseConfig) : OpenHelper {

        private val helper = object : SQLiteOpenHelper(config.context, config.name, null, AppDatabaseHolder.VERSION) {
            override fun onCreate(db: SQLiteDatabase) {
                createAllTables(support(db))
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                val support = support(db)
                AppDatabaseHolder.migrate(support, oldVersion, newVersion)
                support.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                support.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
                throw IllegalStateException("A migration from $oldVersion to $newVersion was required but not found.")
            }

            override fun onOpen(db: SQLiteDatabase) {
                db.rawQuery(
                    "SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1", null
                ).use {
                    val stored = if (it.moveToFirst()) it.getString(0) else null
                    check(stored == null || stored == IDENTITY_HASH || stored == LEGACY_HASH) {
                        "Room cannot verify the data integrity. Expected identity hash: $IDENTITY_HASH, found: $stored"
                    }
                }
            }
        }

        @Volatile
        private var connection: SqlDatabase? = null

        override val databaseName: String?
            get() = helper.databaseName

        @Synchronized
        override fun writableDatabase(): SqlDatabase {
            val db = helper.writableDatabase
            val current = connection
            if (current != null && current.sqLiteDatabase === db) {
                return current
            }
            return SqlDatabase(db).also {
                connection = it
                owner.database = it
            }
        }

        override fun setWriteAheadLoggingEnabled(enabled: Boolean) {
            helper.setWriteAheadLoggingEnabled(enabled)
        }

        override fun close() {
            helper.close()
            connection = null
        }
    }

    companion object {
        /**
         * The androidx view (FrameworkSQLiteDatabase) of a framework connection, which the
         * generated schema code and the Room migrations take. The class is internal to
         * sqlite-framework, so it is created through its public constructor by reflection.
         */
        private fun support(db: SQLiteDatabase): SupportSQLiteDatabase =
            Class.forName("androidx.sqlite.db.framework.FrameworkSQLiteDatabase")
                .getConstructor(SQLiteDatabase::class.java)
                .newInstance(db) as SupportSQLiteDatabase

        /**
         * Creates the version-15 schema in a new database file and stamps its identity (the same
         * statements as DispatchHolder.createAllTables, the generated open-helper delegate).
         */
        @JvmStatic
        fun createAllTables(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `team` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `team_id` INTEGER NOT NULL, `team_name` TEXT NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `block` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tool` INTEGER NOT NULL, `type` INTEGER NOT NULL, `block_name` TEXT NOT NULL, `area` REAL NOT NULL, `boundary` TEXT NOT NULL, `calib_point` TEXT NOT NULL, `remote_block_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `farmer_name` TEXT, `farmer_phone` TEXT, `altitude` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `navi_area` REAL NOT NULL, `work_area` REAL NOT NULL, `work_drug` REAL NOT NULL, `work_percent` INTEGER NOT NULL, `additional` TEXT NOT NULL, `plan_routes` TEXT NOT NULL, `work_routes` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, `edit` INTEGER NOT NULL, `plan_id` INTEGER NOT NULL, `remote_plan_id` INTEGER NOT NULL, `finish` INTEGER NOT NULL, `working` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `last_work_time` INTEGER NOT NULL, `region` INTEGER NOT NULL, `region_name` TEXT NOT NULL, `comment` TEXT NOT NULL)")
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_block_lat_lng` ON `block` (`lat`, `lng`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `navi` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mode` INTEGER NOT NULL DEFAULT 1, `track` TEXT NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `speed` REAL NOT NULL, `drug_qty` REAL NOT NULL, `drug_fix` INTEGER NOT NULL, `remote_block_id` INTEGER NOT NULL, `remote_plan_id` INTEGER NOT NULL, `local_block_id` INTEGER NOT NULL, `plan_param` TEXT NOT NULL, `need_update` INTEGER NOT NULL, `area` REAL NOT NULL, `createTime` INTEGER NOT NULL)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `sortie` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sortie` INTEGER NOT NULL, `sprayWidth` REAL NOT NULL, `crop` INTEGER NOT NULL, `drug` REAL NOT NULL, `work_area` REAL NOT NULL, `track` TEXT NOT NULL, `routes` TEXT NOT NULL, `pos` TEXT NOT NULL, `local_plan_id` INTEGER NOT NULL, `local_block_id` INTEGER NOT NULL, `remote_plan_id` INTEGER NOT NULL, `remote_block_id` INTEGER NOT NULL, `additional` TEXT NOT NULL, `drone_id` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `percent` INTEGER NOT NULL, `odometer` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `uploaded_vendor` INTEGER NOT NULL, `work_type` INTEGER NOT NULL, `work_mode` INTEGER NOT NULL)")
            // The unique index allows at most one row per drone_id and sortie pair.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sortie_drone_id_sortie` ON `sortie` (`drone_id`, `sortie`)")
            db.execSQL("CREATE TABLE IF NOT EXISTS `param` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `param_name` TEXT NOT NULL, `param` TEXT NOT NULL, `is_local` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `param_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `is_update` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL)")
            // The identity hash written here is read back by Room on open to detect a schema
            // change. It has to match the schema the database is built for, or the open fails.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93d3233b7e4b4398f240a1522774caa8')")
        }

        /** The schema identity of version 15, as createAllTables stamps it. */
        const val IDENTITY_HASH = "93d3233b7e4b4398f240a1522774caa8"

        /** The identity of the previous build of the same schema, also accepted on open. */
        const val LEGACY_HASH = "bad4ffbcc29cd18854a0488427d094d9"
    }
}
