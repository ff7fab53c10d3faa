/*
 * Routes many unrelated callback interfaces through one class whose behaviour depends on the kind
 * number and on the object stored in target, which each constructor chooses: a preferences store,
 * a thread pool, a map, a view and so on. Each method casts target to the single type it needs, so
 * a method only works on a holder built for that role and otherwise fails with a cast error.
 * accept dispatches location and telemetry binder calls by kind, insert, remove and removeAll
 * treat a MutableScatterMap as a multimap, and the other overrides forward connection, controller,
 * button, movement and window-inset events to the target. The companion object creates and checks
 * a five-table Room schema and inflates the kind-8 editor view.
 */
package app.bridge

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.os.Build
import android.os.Parcel
import android.os.WorkSource
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.MutableScatterMap
import androidx.collection.MutableScatterSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.WindowInsetsCompat
import androidx.room.RoomOpenHelper
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.android.gms.common.Feature
import com.google.android.gms.common.internal.ICancelToken
import app.service.client.Preconditions
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.Gson
import com.ixdenix.ags.AgsApp
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.ui.widget.EFTButtonGroup
import com.ixdenix.ags.ui.widget.NumberEditorView
import com.selrevio.imagetransmission.connection.ConnectionListener
import com.selrevio.imagetransmission.connection.ConnectionManager
import com.selrevio.imagetransmission.log.Logcat
import com.galbedex.rcsdk.KeyManager
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.RCSDKManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.Uart
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.payload.C10
import com.galbedex.rcsdk.key.AirLinkKey
import com.galbedex.rcsdk.key.RemoteControllerKey
import java.util.Arrays
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import app.action.PairConsumer
import app.drone2.ButtonGroupListener
import app.view.ViewProvider
import ui.PositionListener
import app.App
import app.device2.ControllerFactory
import app.location2.ParcelUtils
import app.pending.PendingAction
import app.rc.DeviceTypeSwitch
import app.rc.RcController
import app.rc.channelsListener
import app.rc.onPipelinesReady
import app.rc.signalListener
import app.rc.watchChannels
import app.rc.watchSignalQuality

// 按 kind 分派的多用途持有者

class DispatchHolder(val kind: Int, var target: Any?) : ConnectionListener, ViewProvider,
    PositionListener, com.galbedex.rcsdk.SDKManagerCallBack, app.ui.InsetsListener, PairConsumer,
    ButtonGroupListener, App
{
    // Builds a holder with the given kind and a null target, so any method that casts target to a
    // non-null type fails on this holder.
    constructor(kind: Int, enabled: Boolean) : this(
        kind,
        target = null
    )

    // Kind 24 wraps a PackageFragment; toString is the only method that treats kind 24 specially.
    constructor(packageFragment: app.ui.PackageFragment) : this(24, target = packageFragment)

    // Kind 20 keeps the application's private "userEFTConfig" preferences as target, which
    // set(UserInfo) writes into.
    constructor(target: AgsApp) : this(20, target.applicationContext.getSharedPreferences("userEFTConfig", Context.MODE_PRIVATE))

    // Lets initialTarget build the target, so the kind alone decides which container or object the
    // holder carries.
    constructor(kind: Int) : this(kind, initialTarget(kind))

    // Kind 21 carries a cached-style pool: no core threads, no upper thread limit, idle threads
    // end after 60 seconds, and the SynchronousQueue hands each task straight to a thread, so a
    // submit with no idle thread starts a new one.
    constructor(threadFactory: app.breakpoint.WorkerThreadFactory) : this(
        21,
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory)
    )

    // Holds factories and Room schema helpers that use no instance state.
    companion object {

        // 仅由 kind 构造时的默认承载对象
        private fun initialTarget(kind: Int): Any = when (kind) {
            // Initial capacity of 10 only sizes the array; it grows as keys are added.
            3 -> SparseArray<Any?>(10)
            // Kind 4 gets the map that insert, remove and removeAll cast target to.
            4 -> MutableScatterMap<Any?, Any?>()
            // The timer is built on the shared Scheduler instance with minutes as its unit.
            14 -> app.breakpoint.Timer(app.breakpoint.Scheduler.INSTANCE, TimeUnit.MINUTES)
            // A LinkedHashSet keeps insertion order when iterated.
            25 -> LinkedHashSet<Any?>()
            // Kind 26 creates the Store that getStore returns.
            26 -> app.store.Store()
            else -> DefaultTarget()
        }

        // Inflates the layout and wraps its root as a kind-8 holder, whose getView returns that
        // root.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, viewGroup: ViewGroup?): DispatchHolder {

            // attachToRoot is false, so the view is not added to viewGroup; viewGroup may be null,
            // in which case no parent layout params are applied.
            val rootView = inflater.inflate(2131558562, viewGroup, false)
            // A null root throws with the message "rootView"; a root that is not a
            // NumberEditorView fails the cast instead.
            return if (rootView == null) throw NullPointerException("rootView") else DispatchHolder(8, rootView as NumberEditorView)
        }

        // Creates the five tables and two indexes and records the schema identity; IF NOT EXISTS
        // lets it run on a database that already holds them.
        @JvmStatic
        fun createAllTables(db: SupportSQLiteDatabase) {
            // Every column here is NOT NULL, matching notNull true in validateSchema.
            db.execSQL("CREATE TABLE IF NOT EXISTS `team` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `team_id` INTEGER NOT NULL, `team_name` TEXT NOT NULL)")
            // farmer_name and farmer_phone are the only columns of block that allow NULL;
            // validateSchema expects exactly these two as nullable.
            db.execSQL("CREATE TABLE IF NOT EXISTS `block` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tool` INTEGER NOT NULL, `type` INTEGER NOT NULL, `block_name` TEXT NOT NULL, `area` REAL NOT NULL, `boundary` TEXT NOT NULL, `calib_point` TEXT NOT NULL, `remote_block_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `farmer_name` TEXT, `farmer_phone` TEXT, `altitude` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `create_time` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `navi_area` REAL NOT NULL, `work_area` REAL NOT NULL, `work_drug` REAL NOT NULL, `work_percent` INTEGER NOT NULL, `additional` TEXT NOT NULL, `plan_routes` TEXT NOT NULL, `work_routes` TEXT NOT NULL, `uploaded` INTEGER NOT NULL, `edit` INTEGER NOT NULL, `plan_id` INTEGER NOT NULL, `remote_plan_id` INTEGER NOT NULL, `finish` INTEGER NOT NULL, `working` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL, `last_work_time` INTEGER NOT NULL, `region` INTEGER NOT NULL, `region_name` TEXT NOT NULL, `comment` TEXT NOT NULL)")
            // Non-unique index on (lat, lng); validateSchema expects it with unique false and
            // ascending order on both columns.
            db.execSQL("CREATE INDEX IF NOT EXISTS `index_block_lat_lng` ON `block` (`lat`, `lng`)")
            // mode is the only column with a default (1); validateSchema compares that default as
            // the string "1", so both must change together.
            db.execSQL("CREATE TABLE IF NOT EXISTS `navi` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mode` INTEGER NOT NULL DEFAULT 1, `track` TEXT NOT NULL, `width` REAL NOT NULL, `height` REAL NOT NULL, `speed` REAL NOT NULL, `drug_qty` REAL NOT NULL, `drug_fix` INTEGER NOT NULL, `remote_block_id` INTEGER NOT NULL, `remote_plan_id` INTEGER NOT NULL, `local_block_id` INTEGER NOT NULL, `plan_param` TEXT NOT NULL, `need_update` INTEGER NOT NULL, `area` REAL NOT NULL, `createTime` INTEGER NOT NULL)")
            // Column order here does not matter to validation, since TableInfo keys columns by
            // name.
            db.execSQL("CREATE TABLE IF NOT EXISTS `sortie` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sortie` INTEGER NOT NULL, `sprayWidth` REAL NOT NULL, `crop` INTEGER NOT NULL, `drug` REAL NOT NULL, `work_area` REAL NOT NULL, `track` TEXT NOT NULL, `routes` TEXT NOT NULL, `pos` TEXT NOT NULL, `local_plan_id` INTEGER NOT NULL, `local_block_id` INTEGER NOT NULL, `remote_plan_id` INTEGER NOT NULL, `remote_block_id` INTEGER NOT NULL, `additional` TEXT NOT NULL, `drone_id` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `percent` INTEGER NOT NULL, `odometer` INTEGER NOT NULL, `group_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `uploaded` INTEGER NOT NULL, `uploaded_vendor` INTEGER NOT NULL, `work_type` INTEGER NOT NULL, `work_mode` INTEGER NOT NULL)")
            // Unique on the pair (drone_id, sortie): a second row with the same drone_id and
            // sortie number fails the insert, while the same sortie number under another drone_id
            // is allowed.
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_sortie_drone_id_sortie` ON `sortie` (`drone_id`, `sortie`)")
            // Same layout style as the other tables: an autoincrement _id plus NOT NULL data
            // columns.
            db.execSQL("CREATE TABLE IF NOT EXISTS `param` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `param_name` TEXT NOT NULL, `param` TEXT NOT NULL, `is_local` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `param_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `is_update` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL)")
            // Room keeps the schema identity hash in room_master_table and compares it on open to
            // tell whether the stored schema matches.
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            // INSERT OR REPLACE keeps a single row for that id when this runs again.
            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93d3233b7e4b4398f240a1522774caa8')")
        }

        // Checks the tables in the order team, block, navi, sortie, param: each expected TableInfo
        // is compared with what TableInfo.read finds in db, and the first mismatch returns a
        // failed result whose message shows both. Only when all five match does it report success.
        @JvmStatic
        fun validateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
            // The capacity equals the column count of the table; it is only a sizing hint.
            val columnsTeam = HashMap<String, TableInfo.Column>(3)
            // Arguments are name, type, notNull, primary-key position, default value and origin;
            // _id is the only column with position 1, all others use 0.
            columnsTeam["_id"] = TableInfo.Column("_id", "INTEGER", true, 1, null, 1)
            columnsTeam["team_id"] = TableInfo.Column("team_id", "INTEGER", true, 0, null, 1)
            columnsTeam["team_name"] = TableInfo.Column("team_name", "TEXT", true, 0, null, 1)
            val foreignKeysTeam = HashSet<TableInfo.ForeignKey>(0)
            val indicesTeam = HashSet<TableInfo.Index>(0)
            val infoTeam = TableInfo("team", columnsTeam, foreignKeysTeam, indicesTeam)
            // Reads the live column, foreign-key and index layout of the table from the open
            // database.
            val existingTeam = TableInfo.read(db, "team")
            // TableInfo equality covers the name, columns, foreign keys and indices, so any extra,
            // missing or changed column or index fails here.
            if (infoTeam != existingTeam) {
                // The message names the table and the entity class, followed by the expected and
                // found layouts.
                return RoomOpenHelper.ValidationResult(false,
                    "team(com.ixdenix.ags.repo.db.LocalGroup).\n Expected:\n" + infoTeam + "\n Found:\n" + existingTeam)
            }
            val columnsBlock = HashMap<String, TableInfo.Column>(35)
            columnsBlock["_id"] = TableInfo.Column("_id", "INTEGER", true, 1, null, 1)
            columnsBlock["tool"] = TableInfo.Column("tool", "INTEGER", true, 0, null, 1)
            columnsBlock["type"] = TableInfo.Column("type", "INTEGER", true, 0, null, 1)
            columnsBlock["block_name"] = TableInfo.Column("block_name", "TEXT", true, 0, null, 1)
            columnsBlock["area"] = TableInfo.Column("area", "REAL", true, 0, null, 1)
            columnsBlock["boundary"] = TableInfo.Column("boundary", "TEXT", true, 0, null, 1)
            columnsBlock["calib_point"] = TableInfo.Column("calib_point", "TEXT", true, 0, null, 1)
            columnsBlock["remote_block_id"] = TableInfo.Column("remote_block_id", "INTEGER", true, 0, null, 1)
            columnsBlock["user_id"] = TableInfo.Column("user_id", "INTEGER", true, 0, null, 1)
            columnsBlock["group_id"] = TableInfo.Column("group_id", "INTEGER", true, 0, null, 1)
            // notNull false here mirrors the nullable farmer_name in createAllTables; the same
            // applies to farmer_phone below.
            columnsBlock["farmer_name"] = TableInfo.Column("farmer_name", "TEXT", false, 0, null, 1)
            columnsBlock["farmer_phone"] = TableInfo.Column("farmer_phone", "TEXT", false, 0, null, 1)
            columnsBlock["altitude"] = TableInfo.Column("altitude", "TEXT", true, 0, null, 1)
            columnsBlock["lat"] = TableInfo.Column("lat", "REAL", true, 0, null, 1)
            columnsBlock["lng"] = TableInfo.Column("lng", "REAL", true, 0, null, 1)
            columnsBlock["create_time"] = TableInfo.Column("create_time", "INTEGER", true, 0, null, 1)
            columnsBlock["update_time"] = TableInfo.Column("update_time", "INTEGER", true, 0, null, 1)
            columnsBlock["navi_area"] = TableInfo.Column("navi_area", "REAL", true, 0, null, 1)
            columnsBlock["work_area"] = TableInfo.Column("work_area", "REAL", true, 0, null, 1)
            columnsBlock["work_drug"] = TableInfo.Column("work_drug", "REAL", true, 0, null, 1)
            columnsBlock["work_percent"] = TableInfo.Column("work_percent", "INTEGER", true, 0, null, 1)
            columnsBlock["additional"] = TableInfo.Column("additional", "TEXT", true, 0, null, 1)
            columnsBlock["plan_routes"] = TableInfo.Column("plan_routes", "TEXT", true, 0, null, 1)
            columnsBlock["work_routes"] = TableInfo.Column("work_routes", "TEXT", true, 0, null, 1)
            columnsBlock["uploaded"] = TableInfo.Column("uploaded", "INTEGER", true, 0, null, 1)
            columnsBlock["edit"] = TableInfo.Column("edit", "INTEGER", true, 0, null, 1)
            columnsBlock["plan_id"] = TableInfo.Column("plan_id", "INTEGER", true, 0, null, 1)
            columnsBlock["remote_plan_id"] = TableInfo.Column("remote_plan_id", "INTEGER", true, 0, null, 1)
            columnsBlock["finish"] = TableInfo.Column("finish", "INTEGER", true, 0, null, 1)
            columnsBlock["working"] = TableInfo.Column("working", "INTEGER", true, 0, null, 1)
            columnsBlock["is_delete"] = TableInfo.Column("is_delete", "INTEGER", true, 0, null, 1)
            columnsBlock["last_work_time"] = TableInfo.Column("last_work_time", "INTEGER", true, 0, null, 1)
            columnsBlock["region"] = TableInfo.Column("region", "INTEGER", true, 0, null, 1)
            columnsBlock["region_name"] = TableInfo.Column("region_name", "TEXT", true, 0, null, 1)
            columnsBlock["comment"] = TableInfo.Column("comment", "TEXT", true, 0, null, 1)
            val foreignKeysBlock = HashSet<TableInfo.ForeignKey>(0)
            val indicesBlock = HashSet<TableInfo.Index>(1)
            // false marks the index as non-unique, as created by CREATE INDEX in createAllTables.
            indicesBlock.add(TableInfo.Index("index_block_lat_lng", false, Arrays.asList("lat", "lng"),
                Arrays.asList("ASC", "ASC")))
            val infoBlock = TableInfo("block", columnsBlock, foreignKeysBlock, indicesBlock)
            val existingBlock = TableInfo.read(db, "block")
            if (infoBlock != existingBlock) {
                return RoomOpenHelper.ValidationResult(false,
                    "block(com.ixdenix.ags.repo.db.LocalBlock).\n Expected:\n" + infoBlock + "\n Found:\n" + existingBlock)
            }
            val columnsNavi = HashMap<String, TableInfo.Column>(15)
            columnsNavi["_id"] = TableInfo.Column("_id", "INTEGER", true, 1, null, 1)
            // The default "1" must match DEFAULT 1 in the CREATE TABLE for navi, or the comparison
            // fails.
            columnsNavi["mode"] = TableInfo.Column("mode", "INTEGER", true, 0, "1", 1)
            columnsNavi["track"] = TableInfo.Column("track", "TEXT", true, 0, null, 1)
            columnsNavi["width"] = TableInfo.Column("width", "REAL", true, 0, null, 1)
            columnsNavi["height"] = TableInfo.Column("height", "REAL", true, 0, null, 1)
            columnsNavi["speed"] = TableInfo.Column("speed", "REAL", true, 0, null, 1)
            columnsNavi["drug_qty"] = TableInfo.Column("drug_qty", "REAL", true, 0, null, 1)
            columnsNavi["drug_fix"] = TableInfo.Column("drug_fix", "INTEGER", true, 0, null, 1)
            columnsNavi["remote_block_id"] = TableInfo.Column("remote_block_id", "INTEGER", true, 0, null, 1)
            columnsNavi["remote_plan_id"] = TableInfo.Column("remote_plan_id", "INTEGER", true, 0, null, 1)
            columnsNavi["local_block_id"] = TableInfo.Column("local_block_id", "INTEGER", true, 0, null, 1)
            columnsNavi["plan_param"] = TableInfo.Column("plan_param", "TEXT", true, 0, null, 1)
            columnsNavi["need_update"] = TableInfo.Column("need_update", "INTEGER", true, 0, null, 1)
            columnsNavi["area"] = TableInfo.Column("area", "REAL", true, 0, null, 1)
            columnsNavi["createTime"] = TableInfo.Column("createTime", "INTEGER", true, 0, null, 1)
            val foreignKeysNavi = HashSet<TableInfo.ForeignKey>(0)
            val indicesNavi = HashSet<TableInfo.Index>(0)
            val infoNavi = TableInfo("navi", columnsNavi, foreignKeysNavi, indicesNavi)
            val existingNavi = TableInfo.read(db, "navi")
            if (infoNavi != existingNavi) {
                return RoomOpenHelper.ValidationResult(false,
                    "navi(com.ixdenix.ags.repo.db.LocalPlan).\n Expected:\n" + infoNavi + "\n Found:\n" + existingNavi)
            }
            val columnsSortie = HashMap<String, TableInfo.Column>(25)
            columnsSortie["_id"] = TableInfo.Column("_id", "INTEGER", true, 1, null, 1)
            columnsSortie["sortie"] = TableInfo.Column("sortie", "INTEGER", true, 0, null, 1)
            columnsSortie["sprayWidth"] = TableInfo.Column("sprayWidth", "REAL", true, 0, null, 1)
            columnsSortie["crop"] = TableInfo.Column("crop", "INTEGER", true, 0, null, 1)
            columnsSortie["drug"] = TableInfo.Column("drug", "REAL", true, 0, null, 1)
            columnsSortie["work_area"] = TableInfo.Column("work_area", "REAL", true, 0, null, 1)
            columnsSortie["track"] = TableInfo.Column("track", "TEXT", true, 0, null, 1)
            columnsSortie["routes"] = TableInfo.Column("routes", "TEXT", true, 0, null, 1)
            columnsSortie["pos"] = TableInfo.Column("pos", "TEXT", true, 0, null, 1)
            columnsSortie["local_plan_id"] = TableInfo.Column("local_plan_id", "INTEGER", true, 0, null, 1)
            columnsSortie["local_block_id"] = TableInfo.Column("local_block_id", "INTEGER", true, 0, null, 1)
            columnsSortie["remote_plan_id"] = TableInfo.Column("remote_plan_id", "INTEGER", true, 0, null, 1)
            columnsSortie["remote_block_id"] = TableInfo.Column("remote_block_id", "INTEGER", true, 0, null, 1)
            columnsSortie["additional"] = TableInfo.Column("additional", "TEXT", true, 0, null, 1)
            columnsSortie["drone_id"] = TableInfo.Column("drone_id", "TEXT", true, 0, null, 1)
            columnsSortie["start_time"] = TableInfo.Column("start_time", "INTEGER", true, 0, null, 1)
            columnsSortie["duration"] = TableInfo.Column("duration", "INTEGER", true, 0, null, 1)
            columnsSortie["percent"] = TableInfo.Column("percent", "INTEGER", true, 0, null, 1)
            columnsSortie["odometer"] = TableInfo.Column("odometer", "INTEGER", true, 0, null, 1)
            columnsSortie["group_id"] = TableInfo.Column("group_id", "INTEGER", true, 0, null, 1)
            columnsSortie["user_id"] = TableInfo.Column("user_id", "INTEGER", true, 0, null, 1)
            columnsSortie["uploaded"] = TableInfo.Column("uploaded", "INTEGER", true, 0, null, 1)
            columnsSortie["uploaded_vendor"] = TableInfo.Column("uploaded_vendor", "INTEGER", true, 0, null, 1)
            columnsSortie["work_type"] = TableInfo.Column("work_type", "INTEGER", true, 0, null, 1)
            columnsSortie["work_mode"] = TableInfo.Column("work_mode", "INTEGER", true, 0, null, 1)
            val foreignKeysSortie = HashSet<TableInfo.ForeignKey>(0)
            val indicesSortie = HashSet<TableInfo.Index>(1)
            // true marks the index as unique, matching the CREATE UNIQUE INDEX for sortie.
            indicesSortie.add(TableInfo.Index("index_sortie_drone_id_sortie", true, Arrays.asList("drone_id", "sortie"),
                Arrays.asList("ASC", "ASC")))
            val infoSortie = TableInfo("sortie", columnsSortie, foreignKeysSortie, indicesSortie)
            val existingSortie = TableInfo.read(db, "sortie")
            if (infoSortie != existingSortie) {
                return RoomOpenHelper.ValidationResult(false,
                    "sortie(com.ixdenix.ags.repo.db.LocalSortie).\n Expected:\n" + infoSortie + "\n Found:\n" + existingSortie)
            }
            val columnsParam = HashMap<String, TableInfo.Column>(10)
            columnsParam["_id"] = TableInfo.Column("_id", "INTEGER", true, 1, null, 1)
            columnsParam["type"] = TableInfo.Column("type", "INTEGER", true, 0, null, 1)
            columnsParam["param_name"] = TableInfo.Column("param_name", "TEXT", true, 0, null, 1)
            columnsParam["param"] = TableInfo.Column("param", "TEXT", true, 0, null, 1)
            columnsParam["is_local"] = TableInfo.Column("is_local", "INTEGER", true, 0, null, 1)
            columnsParam["update_time"] = TableInfo.Column("update_time", "INTEGER", true, 0, null, 1)
            columnsParam["param_id"] = TableInfo.Column("param_id", "INTEGER", true, 0, null, 1)
            columnsParam["user_id"] = TableInfo.Column("user_id", "INTEGER", true, 0, null, 1)
            columnsParam["is_update"] = TableInfo.Column("is_update", "INTEGER", true, 0, null, 1)
            columnsParam["is_delete"] = TableInfo.Column("is_delete", "INTEGER", true, 0, null, 1)
            val foreignKeysParam = HashSet<TableInfo.ForeignKey>(0)
            val indicesParam = HashSet<TableInfo.Index>(0)
            val infoParam = TableInfo("param", columnsParam, foreignKeysParam, indicesParam)
            val existingParam = TableInfo.read(db, "param")
            if (infoParam != existingParam) {
                return RoomOpenHelper.ValidationResult(false,
                    "param(com.ixdenix.ags.repo.db.LocalParam).\n Expected:\n" + infoParam + "\n Found:\n" + existingParam)
            }
            // Reached only when all five tables matched.
            return RoomOpenHelper.ValidationResult(true, null)
        }
    }


    // Each branch reads t as the service client and u as the TaskCompletionSource to complete;
    // kind picks the call: 12 a telemetry binder call, 27 setting a mock location, 28 a
    // current-location request, any other kind a last-location request.
    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?, u: Any?) {

        when (kind) {
            // Sends target as an optional parcelable with transaction code 1 and no reply parcel,
            // then completes the task with null at once, without waiting for the remote side.
            12 -> {
                val client = t as telemetry.TelemetryServiceClient
                val task = u as TaskCompletionSource<Any?>
                val holder = client.service as telemetry.TelemetryServiceProxy
                val data = Parcel.obtain()
                // The interface token goes first so the receiving side can check the descriptor
                // before reading the rest.
                data.writeInterfaceToken(holder.descriptor)
                val parcelable = target as app.service.client.ClientListHolder?
                if (parcelable == null) {
                    // A leading 0 tells the reader no parcelable follows; 1 means one is written
                    // next.
                    data.writeInt(0)
                } else{
                    data.writeInt(1)
                    parcelable.writeToParcel(data, 0)
                }
                // Flag 1 is IBinder.FLAG_ONEWAY, so transact returns without a reply.
                try {
                    holder.remote.transact(1, data, null, 1)
                } finally {
                    data.recycle()
                }
                task.setResult(null)
                return
            }
            // target must be a Location.
            27 -> {
                val client = t as app.location2.LocationClient
                val source = u as TaskCompletionSource<Any?>
                val fs: Array<Feature>? = client.availableFeatures
                val location = target as Location
                // A null feature list, or no feature with that exact name, leaves feat null; the
                // first match by name wins.
                val feat: Feature? = if (fs == null) {
                    null
                } else {
                    var found: Feature? = null
                    for (feature in fs) {
                        if ("set_mock_location_with_callback" == feature.name) {
                            found = feature
                            break
                        }
                    }
                    found
                }

                //// step1: 版本不支持，使用单向调用
                if (feat == null || 1 > feat.version) {
                    // A missing feature or a version of 0 or below takes this path: the location
                    // goes out with code 13 and the task is completed with null straight away.
                    val holder =  client.service as app.location2.LocationManagerProxy
                    val inputParcel = holder.obtainParcel()
                    ParcelUtils.writeParcelable(inputParcel, location)
                    holder.transactOneway(inputParcel, 13)
                    source.setResult(null)
                }
                //// step2: 版本支持，使用带回调的接口
                else {
                    // With version 1 or higher the location goes out with code 85 together with a
                    // StatusCompleter that holds source, so this branch leaves completing the task
                    // to that callback.
                    val holder = client.service as app.location2.LocationManagerProxy
                    val cancelCallback = app.location2.StatusCompleter(null, source)
                    val input = holder.obtainParcel()
                    ParcelUtils.writeParcelable(input, location)
                    ParcelUtils.writeCallback(input, cancelCallback)
                    holder.transactOneway(input, 85)
                }
                return


            }
            // kind==28
            28 -> {
                // target must be a CurrentLocationRequest.
                val locationRequest = target as CurrentLocationRequest
                val client = t as app.location2.LocationClient
                val source = u as TaskCompletionSource<Any?>
                val fs: Array<Feature>? = client.availableFeatures
                // Looks up "get_current_location" the same way as kind 27; here version 2 or
                // higher is needed for the direct call.
                val feat: Feature? = if (fs == null) {
                    null
                } else {
                    var found: Feature? = null
                    for (feature in fs) {
                        if ("get_current_location" == feature.name) {
                            found = feature
                            break
                        }
                    }
                    found
                }

                //// step1: 版本不支持，改用位置更新请求
                if (feat == null || 2 > feat.version) {
                    // Fallback: forwards location results for this request through
                    // LocationResultForwarder, which gets the client and source, registered as a
                    // holder under the name "GetCurrentLocation" on a direct executor.
                    val smooth = app.breakpoint.Cache.createHolder(
                        app.location2.LocationResultForwarder(client, source),
                        "GetCurrentLocation",
                        app.location2.DirectExecutor.INSTANCE
                    )
                    smooth.key as app.action.ListenerToken

                    // Wraps the holder in a LocationRegistration together with source; that
                    // registration is the listener passed to requestLocationUpdates.
                    val limit = app.location2.LocationRegistration(smooth, 20, source)
                    val input = TaskCompletionSource<Any?>()
                    val priority = locationRequest.priority
                    // The checks run before any request is built, so an invalid field fails here
                    // and no update request is sent. Priority must be one of 100, 102, 104 or 105.
                    Preconditions.checkArgumentFormat(priority == 100 || priority == 102 || priority == 104 || priority == 105, "priority %d must be a Priority.PRIORITY_* constant", priority)
                    val durationMillis = locationRequest.durationMillis
                    // A duration of 0 or less fails this check.
                    Preconditions.checkArgumentWithMessage("durationMillis must be greater than 0", durationMillis > 0L)
                    val granularity = locationRequest.granularity
                    // Granularity must be 0, 1 or 2.
                    Preconditions.checkArgumentFormat(granularity == 0 || granularity == 1 || granularity == 2,
                        "granularity %d must be a Granularity.GRANULARITY_* constant", granularity)
                    val maxUpdateAgeMillis = locationRequest.maxUpdateAgeMillis
                    // Accepts -1 or any value of 0 or more; anything below -1 fails.
                    Preconditions.checkArgumentWithMessage("maxUpdateAgeMillis must be greater than or equal to 0, or IMPLICIT_MAX_UPDATE_AGE",
                        maxUpdateAgeMillis == -1L || maxUpdateAgeMillis >= 0L)
                    val bypass = locationRequest.zza()
                    val throttleBehavior = locationRequest.zzb()
                    // The value from zzb must be 0, 1 or 2.
                    Preconditions.checkArgumentFormat(throttleBehavior == 0 || throttleBehavior == 1 || throttleBehavior == 2,
                        "throttle behavior %d must be a ThrottleBehavior.THROTTLE_* constant", throttleBehavior)
                    val moduleId = locationRequest.zzd()
                    // Only below API 30 is the value from zzd kept; on newer systems the result is
                    // null.
                    val requestModuleId = if (Build.VERSION.SDK_INT < 30) moduleId else null
                    val workSource = locationRequest.zzc()
                    val minUpdateIntervalMillis = if (priority == 105) 0L else Math.min(0L, 0L)
                    val maxUpdateDelayMillis = Math.max(0L, 0L)
                    // Maps -1 to 0 for the builder; any other value passes through, so 5000 stays
                    // 5000.
                    val maxUpdateAge = if (maxUpdateAgeMillis == -1L) 0L else maxUpdateAgeMillis
                    // Interval 0, maxUpdates Int.MAX_VALUE and waitForAccurateLocation true;
                    // duration, granularity and maxUpdateAge come from the request, and the
                    // builder's zza, zzb and zzc receive the values read from the request's zzb,
                    // zza and a WorkSource copied from its zzc.
                    val request = LocationRequest.Builder(priority, 0L).setMinUpdateIntervalMillis(minUpdateIntervalMillis)
                        .setMaxUpdateDelayMillis(maxUpdateDelayMillis).setDurationMillis(durationMillis).setMaxUpdates(Int.MAX_VALUE)
                        .setWaitForAccurateLocation(true).setMaxUpdateAgeMillis(maxUpdateAge).setGranularity(granularity)
                        .zza(throttleBehavior).zzb(bypass).zzc(WorkSource(workSource)).build()
                    // Starts updates with the registration as listener, reporting the outcome of
                    // the call on input.
                    client.requestLocationUpdates(limit, request, input)
                    val cancelTask = input.task
                    // Forwards how the registration call completes to source through
                    // TaskExceptionForwarder.
                    cancelTask.addOnCompleteListener(app.location2.TaskExceptionForwarder(source))
                    return
                }
                    ////step2: 版本支持
                else {
                    // Supported path: sends the request and a LocationStatusStub holding source
                    // with code 87 as a two-way call, so the stub completes the task.
                    val holder = client.service as app.location2.LocationManagerProxy
                    val cancelCallback = app.location2.LocationStatusStub(source)
                    val interface1 = holder.obtainParcel()

                    ParcelUtils.writeParcelable(interface1, locationRequest)
                    ParcelUtils.writeCallback(interface1, cancelCallback)
                    val outputParcel = holder.transact(interface1, 87)
                    // The reply carries a binder, which may be null.
                    val iBinder = outputParcel.readStrongBinder()
                    val cancelToken: ICancelToken? = if (iBinder == null) {
                        null
                    } else {
                        // queryLocalInterface returns an object only when the binder is
                        // implemented in this process; the is-check leaves any other result null.
                        val iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.ICancelToken")
                        if (iInterface is ICancelToken) {
                            iInterface
                        } else {
                            null
                        }
                    }
                    // The reply is recycled once the binder has been read.
                    outputParcel.recycle()
                    return
                }


            }
            // 其他 kind
            else -> {
                // Any other kind asks the client for the last location, with target as the
                // LastLocationRequest and the task completed by the client.
                val view = t as app.location2.LocationClient
                val callback = u as TaskCompletionSource<Any?>
                view.getLastLocation(target as com.google.android.gms.location.LastLocationRequest, callback)
                return

            }
        }
    }

    // Removes one value from the multimap built by insert, where each key maps to either a single
    // value or a MutableScatterSet. Returns true only when something was removed; a missing key
    // gives false.
    @Suppress("UNCHECKED_CAST")
    fun remove(key: Any?, value: Any?): Boolean {
        val map = target as MutableScatterMap<Any?, Any?>

        val collection = map[key] ?: return false

        // Single value case
        if (collection !is MutableScatterSet<*>) {
            // A single stored value is compared with ==, that is equals, and on a match the whole
            // key is dropped.
            if (collection == value) {
                map.remove(key)
                return true
            }
            return false
        }

        // Multiple values case
        val queue = collection as MutableScatterSet<Any?>
        // Removing the last element drops the key: {a} minus a removes the key and returns true. A
        // set that shrinks to one element, {a, b} minus a, stays a set holding b.
        val shuffleRequired = queue.remove(value)
        if (shuffleRequired && queue.isEmpty()) {
            map.remove(key)
        }
        return shuffleRequired

    }

    @Suppress("UNCHECKED_CAST")
    fun removeAll(scope: Any?) {
        val f = target as MutableScatterMap<Any?, Any?>
        f.removeIf { _, value ->
            if (value is MutableScatterSet<*>) {
                (value as MutableScatterSet<Any?>).removeIf { item -> item === scope }
                value.isEmpty()
            } else {
                value === scope
            }
        }

    }


    // Stores the user as JSON under "userInfo" in the kind-20 preferences; Gson writes a null user
    // as the text "null". apply() writes asynchronously, and any exception is printed and
    // swallowed, so a failed write leaves the old value.
    fun set(userInfo: UserInfo?) {
        val sharedPreferences = target as SharedPreferences
        try {
            val userInfoStr = Gson().toJson(userInfo)
            sharedPreferences.edit().putString("userInfo", userInfoStr).apply()
        } catch (e: Exception) {

            e.printStackTrace()
        }
    }


    // Reports true as status 0 and false as status -1 to the client's listener; nothing is stored
    // on the holder.
    fun applyMode(mode: Boolean) {
        // Kind 2: the USB serial connection reports its link state to the RTCM client's listener.
        val holder = target as app.ntrip.UsbClient
        when (mode) {
            true ->  {
                (holder.listener as app.config.ServiceConfig).updateConnectionStatus(0)
                return

            }
            else -> {
                (holder.listener as app.config.ServiceConfig).updateConnectionStatus(-1)
                return

            }
        }
    }




    // Adds value under key as a multimap entry. The first value is stored bare; a different
    // instance under the same key turns the entry into a MutableScatterSet holding both; a set
    // just gains the value. Example: insert(k, a) gives a, insert(k, b) gives {a, b}, and
    // insert(k, a) again leaves {a, b}.
    @Suppress("UNCHECKED_CAST")
    fun insert(key: Any?, value: Any?) {
        val map = target as MutableScatterMap<Any?, Any?>
        val oldValue: Any? = map[key]
        var newValue = value
        if (oldValue != null) {
            if (oldValue !is MutableScatterSet<*>) {
                // Identity decides here: inserting the very same instance again keeps the entry as
                // a single value.
                if (oldValue !== newValue) {
                    val set = MutableScatterSet<Any?>()
                    set.add(oldValue)
                    set.add(newValue)
                    newValue = set
                } else {
                    newValue = oldValue
                }
            } else {
                (oldValue as MutableScatterSet<Any?>).add(newValue)
                newValue = oldValue
            }
        }
        map[key] = newValue
    }


    // Sets the block info first, so each queued PendingAction sees it while running; the actions
    // run in list order.
    fun setConfig(holder: com.ixdenix.ags.repo.net.model.BlockInfo) {
        val choiceHolder = target as app.batch.ChoiceHolder

        choiceHolder.holder=holder
        var list = choiceHolder.pending as java.util.LinkedList<java.lang.Object>
        for (requestStartEvent in list) {
            (requestStartEvent as PendingAction).execute()
        }

        // Clearing after the loop means an action that throws leaves the whole queue, including
        // actions already run, in place.
        list.clear()
        choiceHolder.platformHandle=(null)

    }



    // A null target makes every branch a no-op. When dy is non-zero only pitch is sent, at half of
    // dy, and dx is ignored; when dy is 0, yaw gets half of dx. Examples: (4, 0) sends yaw 2, (4,
    // 6) sends pitch 3, and (0, 0) sends nothing.
    override fun moveTo(dx: Float, dy: Float) {
        when(kind){
            else-> {
                val f = target as C10?
                if (dy==0f){
                    if (dx==0f)return
                    f?.controlYaw(dx/2)
                }else{
                    f?.controlPitch(dy/2)
                }
                return
            }
        }
  }


    override fun onButtonSelected(group: EFTButtonGroup, index: Int) {
        // Only the group with this id is handled; selections in any other group are ignored.
        when(group.id){
            2131362988->{
                // Stores the chosen index on the fragment, saves it as "rtkType" in the fragment's
                // config preferences, then refreshes which views are visible.
                val parent =  target as app.settings.RtkSettingsFragment
                parent.choice = index
                val reference = parent.config
                val shared = reference.prefs
                shared.edit().putInt("rtkType", index).apply()
                parent.let {m-> m.updateVisibility() }
            }
        }

    }

    // The reported type is ignored and 2 is always passed on to the manager's listener.
    override fun onConnected(type: Int) {
        val manager = target as ConnectionManager
        val listener = manager.connectionListener
        if (listener != null) {
            listener.onConnected(2)
        }
        val cameraManager = manager.cameraManager
        // The camera is rebound only when its client differs from the manager's; the manager's
        // client must then be a DoubleConnectionClient and is told about the camera in slot 1.
        if (cameraManager != null && manager.client != cameraManager.client) {
            val camera = manager.cameraManager
            val client = manager.client as app.stream.DoubleConnectionClient
            camera.client = client
            client.setCameraManager(1, camera)
            Logcat.d("SYCameraManager", "updateClient, secondListener: null")
        }
    }

    // As in onConnected, the listener always receives 2 whatever type was reported.
    override fun onDisconnected(type: Int) {
        val listener = (target as ConnectionManager).connectionListener
        if (listener != null) {
            listener.onDisconnected(2)
        }
    }

    // Connection failures are ignored.
    override fun onRcConnectFail(e: SkyException?) {}

    // Runs on controller connect in a fixed order: subscribe to signal quality, then to channels,
    // open the main pipeline and for H16 and H30 an extra one, call onPipelinesReady, then adjust
    // the device model name. If any createPipeline returns null the method returns early and none
    // of the later steps run.
    override fun onRcConnected() {
        val controller = target as RcController
        val mapping = DeviceTypeSwitch.MAPPING
        val deviceType = RCSDKManager.getDeviceType()
        val scope = kotlinx.coroutines.GlobalScope
        // MAPPING turns the device-type ordinal into a case number; 1, 2 and 4 to 7 listen on the
        // signal-quality key, 3 polls instead, and any other number subscribes to nothing.
        when (mapping[deviceType.ordinal]) {
            1, 2, 4, 5, 6, 7 -> {
                val signalListener = controller.signalListener
                // Drops any earlier listen of this listener before listening again.
                KeyManager.cancelListen(signalListener)
                KeyManager.listen(AirLinkKey.keySignalQuality, signalListener)
            }
            3 -> {
                // The coroutine runs on GlobalScope with the IO dispatcher, so nothing here
                // cancels it later.
                scope.launch(kotlinx.coroutines.Dispatchers.IO) { controller.watchSignalQuality() }
            }
            else -> {}
        }
        // Case 5 listens on the channel key; every other case, including those matched above,
        // starts watchChannels on IO.
        when (mapping[RCSDKManager.getDeviceType().ordinal]) {
            5 -> {
                val channelsListener = controller.channelsListener
                KeyManager.cancelListen(channelsListener)
                KeyManager.listen(RemoteControllerKey.KeyH16Channels, channelsListener)
            }
            else -> {
                scope.launch(kotlinx.coroutines.Dispatchers.IO) { controller.watchChannels() }
            }
        }
        val commListener = controller.commListener
        // H20 takes its main pipeline on UART1, every other type on UART0; the comm listener is
        // set before connecting and the pipeline is stored on the controller.
        if (RCSDKManager.getDeviceType() == DeviceType.H20) {
            val pipeline = PipelineManager.createPipeline(Uart.UART1) ?: return
            pipeline.onCommListener = commListener
            PipelineManager.connectPipeline(pipeline)
            controller.pipeline = pipeline
        } else {
            val pipeline = PipelineManager.createPipeline(Uart.UART0) ?: return
            pipeline.onCommListener = commListener
            PipelineManager.connectPipeline(pipeline)
            controller.pipeline = pipeline
        }
        when (RCSDKManager.getDeviceType()) {
            // H16 and H30 also connect a UART1 pipeline with no comm listener, and it is not
            // stored on the controller.
            DeviceType.H16, DeviceType.H30 -> {
                val pipeline = PipelineManager.createPipeline(Uart.UART1) ?: return
                PipelineManager.connectPipeline(pipeline)
            }
            else -> {}
        }
        controller.onPipelinesReady()
        Log.v("rclog", "ControllerFactory.deviceModel start : " + ControllerFactory.deviceModel)
        // Renames only when the model is G20, H12 or H12Pro: case 1 sets "G20" and case 2 sets
        // "G12", so "H12" with case 1 becomes "G20"; other models and cases stay unchanged.
        when (ControllerFactory.deviceModel) {
            "G20", "H12", "H12Pro" -> {
                when (mapping[RCSDKManager.getDeviceType().ordinal]) {
                    1 -> ControllerFactory.deviceModel = "G20"
                    2 -> ControllerFactory.deviceModel = "G12"
                    else -> {}
                }
            }
            else -> {}
        }
    }

    // Disconnects are ignored.
    override fun onRcDisconnect() {}

    // Used by kind-8 holders from inflate; any other target fails the cast.
    override fun getView(): View {
        return target as NumberEditorView
    }
    // kind == 24
    override fun toString(): String {
        // Only kind 24 appends the keys of the fragment's keys map; other kinds use the default
        // Object text.
        if (kind == 24) {
            val packageFragment = target as app.ui.PackageFragment
            return packageFragment.toString() + ": " + packageFragment.keys.keys
        }
        return super.toString()
    }




    // Valid for kind 26, whose default target is a Store.
    fun getStore(): app.store.Store {
        return target as app.store.Store
    }

    // Acts only when the insets differ from the ones stored on the layout, so the same insets
    // twice return unchanged with no new layout pass. It stores them, marks whether a top inset
    // exists, passes them to child behaviors and requests layout.
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val layout = target as CoordinatorLayout
        var result = insets
        if (!Objects.equals(layout.static_, insets)) {
            layout.static_ = insets
            // A top inset above 0 turns drawing on; with no top inset and no background the layout
            // skips drawing, for example top 0 and a null background give setWillNotDraw(true).
            val drawStatusBar = insets.systemWindowInsetTop > 0
            layout.switch_ = drawStatusBar
            layout.setWillNotDraw(!drawStatusBar && layout.background == null)
            // Insets that arrive already consumed skip the children, but are still stored and
            // still trigger a layout.
            if (!insets.isConsumed) {
                val childCount = layout.childCount
                for (i in 0 until childCount) {
                    val child = layout.getChildAt(i)
                    // 子视图带有 behavior 且 insets 已被消费时停止分发
                    if (child.fitsSystemWindows) {
                        @Suppress("UNCHECKED_CAST")
                        val behavior = (child.layoutParams as CoordinatorLayout.LayoutParams).behavior as CoordinatorLayout.Behavior<View>?
                        if (behavior != null) {
                            // Each behavior receives the result of the one before it, in child
                            // order, and the first result that is consumed stops the loop.
                            result = behavior.onApplyWindowInsets(layout, child, result)
                            if (result.isConsumed) {
                                break
                            }
                        }
                    }
                }
            }
            layout.requestLayout()
        }
        // Returns the last behavior result, or the incoming insets when no behavior ran.
        return result
    }


}
