package app.db

import api.ListenerHolder
import collection.ArrayVector
import app.bridge.DispatchHolder
import app.core.UpgradeRequest
import app.adapter.CommonHelpers
import app.collections.DataRow
import app.coroutine.DataFlow
import app.coroutine.FlowState
import app.database.DatabaseConfiguration as DatabaseSetup
import app.dispatch2.SpanTracker
import app.runtime.RangeEntry
import app.runtime.RangeFiller
import app.runtime.Region
import app.runtime.SqlDatabase
import app.block.IntTriple
import inflate.DownloadRequest
import inflate.InputBitReader
import parsing.StringUtils
import scope.TrackedScope
import okhttp3.Protocol as BuiltOptions
import androidx.core.content.res.TypedArrayUtils as AttributeHelper
import androidx.core.content.res.ColorStateListInflaterCompat
import res.GradientStops
import styleable.GradientStyleable
import kotlin.ranges.IntRange as IndexRange
import layout.IntervalContent
import app.intmaps.KeyIndexTable as KeyIntMap
import app.intmaps.emptyKeyIntMap
import app.nav.ReflectionHelpers.Companion.binarySearchIndex
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Mutex as AsyncLock
import com.ixdenix.ags.repo.db.AppDatabase
import com.ixdenix.ags.repo.db.AppDatabase_Impl

import android.content.res.ColorStateList
import android.content.res.Resources
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.util.Log
import android.util.Xml

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

import java.io.File

/**
 * A single class whose meaning depends on the constructor used: primary, secondary and size hold
 * unrelated data for each role, and every method casts them to the types its own constructor
 * stored. Calling a method on an instance built by a different constructor fails with a
 * ClassCastException or reads meaningless values.
 */
class Emitter : Region {

    /**
     * Set by the constructors as a role tag, but only toString reads it, and only to pick out the
     * value 6.
     */
    var kind = 0
    /**
     * Holds the role's main object: a key array, a two-slot block array, an ArrayVector, a
     * FlowState, a protocol, a database setup or a shader, depending on the constructor.
     */
    var primary: Any? = null
    @JvmField var secondary: Any? = null
    /**
     * Means something different in each role: the live entry count for the identity map, the last
     * emitted row index, a status number, a color, or the first index of a range.
     */
    @JvmField var size = 0

    /**
     * Only sets kind to the given number; primary and secondary stay null and size stays 0. The
     * Char parameter exists only to give this constructor a distinct signature.
     */
    constructor(capacity: Int, dummy: Char) {
        this.kind = capacity
        size = 0
    }

    constructor(proxy: UpgradeRequest, selector: ListenerHolder, capacity: Int) {
        kind = 2
        primary = selector
        secondary = proxy
        size = capacity
    }

    /**
     * Builds empty storage for the given kind. Each branch prepares exactly the shapes that the
     * matching methods later cast to.
     */
    constructor(dummy: Byte, kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {
                // For kind 4, size starts at -1 and secondary holds an empty list.
                size = -1
                secondary = ArrayList<Any?>()
            }
            8 -> {
                // For kind 8, two optional replacement blocks plus two plain values make up the
                // layout that flatten expects.
                primary = arrayOfNulls<Any?>(2)
                secondary = DoubleArray(2)
            }
            9 -> {
                // For kind 9, the ArrayVector of range entries is binary-searched by get.
                primary = ArrayVector(arrayOfNulls<RangeEntry>(16))
            }
            11 -> {
                // For kind 11, the FlowState and Mutex pair is used by emit and indexedList. A
                // size of -1 means no row has been emitted yet.
                primary = FlowState()
                secondary = Mutex()
                size = -1
            }
            else -> {
                // Any other kind gets parallel 16-slot key and value arrays for the identity map
                // used by set and identityIndexOf. The capacity of 16 lets the first doubling in
                // set produce 32.
                primary = arrayOfNulls<Any?>(16)
                secondary = arrayOfNulls<Any?>(16)
            }
        }
    }

    /**
     * The protocol, status number and message that toString renders as a status line.
     */
    constructor(proxy: BuiltOptions, capacity: Int, selector: String?) {
        primary = proxy
        size = capacity
        kind = 6
        secondary = selector
    }

    /**
     * The database role: the setup is read by migrate, and the DispatchHolder is read by onCreate,
     * onOpen and migrate.
     */
    constructor(builder: DatabaseSetup?, validator: DispatchHolder) {
        kind = 1
        kind = 1
        size = 18
        primary = builder
        secondary = validator
    }

    /**
     * Builds a key-to-index table for the positions of nearestRange, clipped to the number of
     * intervals. For example, a range of 5..20 over 10 intervals gives last = 9, a five-slot
     * primary array, and size = 5.
     */
    constructor(nearestRange: IndexRange, content: IntervalContent) {
        this.kind = 10
        val intervals = content.intervals
        val first = nearestRange.first
        // A negative start throws IllegalStateException before anything is allocated.
        check(first >= 0) { "negative nearestRange.first" }
        // Clips the end to the last valid interval. If the range lies entirely past the end (for
        // example 12..20 with 10 intervals), last < first and the empty branch runs.
        val last = minOf(nearestRange.last, intervals.size - 1)
        if (last < first) {
            // The empty case still sets all three fields, so getValue and the array readers work
            // and simply find nothing.
            secondary = emptyKeyIntMap
            primary = arrayOfNulls<Any?>(0)
            size = 0
        } else {
            val count = last - first + 1
            primary = arrayOfNulls<Any?>(count)
            // In this role, size records the first covered index rather than a count.
            size = first
            val map = KeyIntMap(count)
            // The filler is given the clipped bounds, the map being built, and this emitter. It is
            // invoked once for each range entry that overlaps first..last.
            val filler = RangeFiller(first, last, map, this)
            intervals.checkIndex(first)
            intervals.checkIndex(last)
            require(last >= first) { "toIndex ($last) should be not smaller than fromIndex ($first)" }
            val list = intervals.primary as ArrayVector
            // Finds the entry that contains first. The loop then walks forward entry by entry, so
            // the entries must be stored in order of their start and be contiguous.
            var entryIndex = binarySearchIndex(first, list)
            var start = (list.content[entryIndex] as RangeEntry).start
            // Example: entries start at 4 and 8, each with length 4, with first = 5 and last = 9.
            // The filler runs for the entry at 4, start becomes 8, it runs for the entry at 8,
            // start becomes 12 > 9, and the loop stops.
            while (start <= last) {
                val entry = list.content[entryIndex] as RangeEntry
                filler.invoke(entry)
                start += entry.length
                entryIndex++
            }
            // The map is published only after every overlapping entry has been fed to the filler.
            secondary = map
        }
    }

    /**
     * The complex-color role: either a shader (a gradient) or a color state list, plus a plain
     * color kept in size.
     */
    constructor(shader: Shader?, colorStateList: ColorStateList?, color: Int) {
        kind = 5
        primary = shader
        secondary = colorStateList
        size = color
    }

    fun onPreMigrate(database: SqlDatabase) {
    }

    /**
     * Creates the schema on a new database. It first counts existing tables other than
     * android_metadata. A count of zero means the file was empty; otherwise the schema is treated
     * as pre-packaged and validated after the create step.
     */
    fun onCreate(database: SqlDatabase) {
        var needsDelegateOnCreate: Boolean
        // use closes the cursor even if reading it throws.
        database.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'").use {
            needsDelegateOnCreate = it.moveToFirst() && it.getInt(0) == 0
        }
        // Requires the instance to have been built by the database-role constructor.
        val impl = secondary as DispatchHolder
        DispatchHolder.createAllTables(database.support())
        // Only a database that already had tables is validated. A freshly created one is trusted
        // to match what createAllTables produced.
        if (!needsDelegateOnCreate) {
            val validationResult = DispatchHolder.validateSchema(database.support())
            check(validationResult.isValid) {
                "Pre-packaged database has an invalid schema: " + validationResult.expectedFoundMsg
            }
        }
        // CREATE IF NOT EXISTS together with INSERT OR REPLACE on the fixed id 42 keeps a single
        // identity row, the one onOpen later reads.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                + "identity_hash TEXT)",
        )
        database.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, "
                + "'" + "93d3233b7e4b4398f240a1522774caa8" + "')",
        )
        // Only a null or empty callback collection lets this finish. Any element makes the method
        // throw whatever CommonHelpers.unexpectedItem returns.
        val callbacks = (impl.target as AppDatabase_Impl).callbacks
        if (callbacks != null) {
            val iterator = callbacks.iterator()
            if (iterator.hasNext()) {
                throw CommonHelpers.unexpectedItem(iterator)
            }
        }
    }

    /**
     * Verifies the stored identity hash, or stamps one if the marker table is missing. It then
     * attaches the database to the AppDatabase_Impl target and sets up the change tracker once. It
     * ends by clearing primary, so a migrate call made afterwards finds no setup and reaches the
     * final error.
     */
    fun onOpen(database: SqlDatabase) {
        var isExistingLedgerTable = false
        // SELECT 1 returns a row only if the table exists, so a non-zero first column means the
        // marker table is present.
        database.query("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name='room_master_table'").use {
            isExistingLedgerTable = it.moveToFirst() && it.getInt(0) != 0
        }
        if (isExistingLedgerTable) {
            var storedHash: String? = null
            // Reads only the row with id 42, the row onCreate and migrate write.
            database.query(SpanTracker("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")).use {
                if (it.moveToFirst()) {
                    storedHash = it.getString(0)
                }
            }
            // Two stored values are accepted. A missing row leaves storedHash null, which matches
            // neither value, so the method throws.
            if ("93d3233b7e4b4398f240a1522774caa8" != storedHash &&
                "bad4ffbcc29cd18854a0488427d094d9" != storedHash
            ) {
                throw IllegalStateException(
                    "Room cannot verify the data integrity. Looks like you've changed schema but "
                        + "forgot to update the version number. You can simply fix this by increasing "
                        + "the version number. Expected identity hash: " + "93d3233b7e4b4398f240a1522774caa8"
                        + ", found: " + storedHash,
                )
            }
        } else {
            // Without the marker table the schema must already validate before the marker is
            // written. Otherwise the stamp would certify a schema that does not match.
            val validationResult = DispatchHolder.validateSchema(database.support())
            check(validationResult.isValid) {
                "Pre-packaged database has an invalid schema: " + validationResult.expectedFoundMsg
            }
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                    + "identity_hash TEXT)",
            )
            database.execSQL(
                "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42,"
                    + " '" + "93d3233b7e4b4398f240a1522774caa8" + "')",
            )
        }
        val impl = secondary as DispatchHolder
        (impl.target as AppDatabase_Impl).database = database
        val appDatabase: AppDatabase = impl.target as AppDatabase_Impl
        val tracker = appDatabase.changeTracker
        // The lock makes setup happen once even if several openings race. A second opening only
        // logs the message and skips the temporary-table work.
        synchronized(tracker.lock) {
            if (tracker.initialized) {
                Log.e("ROOM", "Invalidation tracker is initialized twice :/.")
            } else {
                // These statements prepare the per-connection state the tracker relies on:
                // temporary storage in memory, recursive triggers, and a temporary table holding
                // one invalidated flag per table id, defaulting to 0.
                database.execSQL("PRAGMA temp_store = MEMORY;")
                database.execSQL("PRAGMA recursive_triggers='ON';")
                database.execSQL(
                    "CREATE TEMP TABLE room_table_modification_log (table_id INTEGER PRIMARY KEY, "
                        + "invalidated INTEGER NOT NULL DEFAULT 0)",
                )
                tracker.setup(database)
                // The compiled statement resets every flag that is set to 1 back to 0, ready to be
                // run repeatedly.
                tracker.cleanupStatement = database.compileStatement(
                    "UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1",
                )
                // Set only after setup and compilation succeed. If either throws, a later opening
                // tries again.
                tracker.initialized = true
            }
        }
        val callbacks = (impl.target as AppDatabase_Impl).callbacks
        if (callbacks != null) {
            val iterator = callbacks.iterator()
            if (iterator.hasNext()) {
                throw CommonHelpers.unexpectedItem(iterator)
            }
        }
        // Releases the setup. From here on, migrate sees null and cannot run a path or fall back.
        primary = null
    }

    /**
     * Binary search over the first size slots of primary, which are kept ordered by
     * System.identityHashCode. It returns the slot holding this exact object, or -(insertion point
     * + 1) when the object is absent.
     */
    fun identityIndexOf(value: Any?): Int {
        val objectHashCode = System.identityHashCode(value)
        var endIndex = size - 1
        var startIndex = 0
        @Suppress("UNCHECKED_CAST")
        val array = primary as Array<Any?>
        while (startIndex <= endIndex) {
            var index = (startIndex + endIndex) ushr 1 // safe from overflows
            val midVal = array[index]
            val cmp = System.identityHashCode(midVal)
            when {
                // Only hash order steers the search. Objects' equals methods are never consulted,
                // only reference identity.
                cmp < objectHashCode -> {
                    startIndex = index + 1
                }
                cmp > objectHashCode -> {
                    endIndex = index - 1
                }
                // Equal hashes with a different object drop into the else branch, which scans the
                // run of equal hashes in both directions.
                value === midVal ->
                    // found a value which is identical
                    return index
                else -> {
                    // there might be other values that are `equal` to this, but not identical.
                    // look before and after to seek one
                    var i = index - 1
                    @Suppress("UNCHECKED_CAST")
                    val array2 = primary as Array<Any?>
                    val elementData = size
                    // The left scan stops at the first different hash or runs past slot 0. Either
                    // way the insertion point is then sought to the right.
                    while (-1 < i) {
                        val element = array2[i]
                        if (element === value) {
                            return i
                        }
                        val hash = System.identityHashCode(element)
                        if (hash != objectHashCode) break
                        i--
                    }
                    index++
                    while (index < elementData) {
                        val element = array2[index]
                        if (element === value) {
                            return index
                        }
                        if (System.identityHashCode(element) != objectHashCode) {
                            // Example: hashes [10, 20, 20, 30] with size 4 and an absent object of
                            // hash 20. The midpoint is 1; the left scan stops at 10; the right
                            // scan passes slot 2 and meets 30 at slot 3, so the result is -4,
                            // meaning insert at 3.
                            return -(index + 1)
                        }
                        index++
                    }
                    // A run of equal hashes reaching the end gives the insertion point size.
                    return -(elementData + 1)
                }
            }
        }
        // Example: for hash 25 in the same array, startIndex ends at 3 and the result is -4.
        return -(startIndex + 1)
    }

    /**
     * Applies a stepwise schema upgrade or downgrade, or falls back to dropping and recreating the
     * tables. It throws when neither applies. It works only while primary still holds the setup,
     * that is, before onOpen clears it.
     */
    fun migrate(database: SqlDatabase, startVersion: Int, endVersion: Int) {
        var migrateWasCalled: Boolean
        val builder = primary as DatabaseSetup?
        val impl = secondary as DispatchHolder
        if (builder != null) {
            val migrationContainer = builder.migrationContainer
            // Builds the chain of steps from startVersion to endVersion. The result is null if
            // some version along the way has no usable step, and empty if the versions are equal.
            val migrations: List<IntTriple>? = run r@{
                if (startVersion == endVersion) return@r emptyList()
                val asc = startVersion < endVersion
                val migs = mutableListOf<IntTriple>()
                var findUpTo = startVersion
                while (if (asc) findUpTo < endVersion else findUpTo > endVersion) {
                    val targetVersions = migrationContainer.migrations.get(findUpTo)
                    if (targetVersions == null) return@r null
                    // Upward, target versions are tried from highest to lowest; downward, from
                    // lowest to highest. Either way the first acceptable target is the longest
                    // single jump toward endVersion.
                    val keys: Iterator<Int> = if (asc) targetVersions.descendingKeySet().iterator() else targetVersions.keys.iterator()
                    var found = false
                    for (targetVersion in keys) {
                        if (asc) {
                            // Example upward from 1 to 4, where version 1 offers 2 and 3 and
                            // version 3 offers 4: target 3 is chosen first, then 4, giving two
                            // steps.
                            if (findUpTo + 1 <= targetVersion && targetVersion <= endVersion) {
                                migs.add(targetVersions.get(targetVersion)!!)
                                findUpTo = targetVersion
                                found = true
                                break
                            }
                        } else if (endVersion <= targetVersion && targetVersion < findUpTo) {
                            migs.add(targetVersions.get(targetVersion)!!)
                            findUpTo = targetVersion
                            found = true
                            break
                        }
                    }
                    // A version whose targets all overshoot endVersion, or do not move forward at
                    // all, makes the whole chain null, which leads to the fallback path.
                    if (!found) return@r null
                }
                migs
            }
            if (migrations != null) {
                // Drop the FTS content-sync triggers before running the migrations.
                val invalidTriggerNames = mutableListOf<String>()
                // Trigger names are fully collected and the cursor closed before any DROP changes
                // sqlite_master.
                database.query("SELECT name FROM sqlite_master WHERE type = 'trigger'")
                    .use { cursor ->
                        while (cursor.moveToNext()) {
                            invalidTriggerNames.add(cursor.getString(0))
                        }
                    }
                invalidTriggerNames.toList().forEach { triggerName ->
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        database.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                    }
                }
                migrations.forEach { migration ->
                    when (migration.third) {
                        0 -> database.execSQL("ALTER TABLE `sortie` ADD COLUMN `uploaded_vendor` INTEGER DEFAULT 1 NOT NULL")
                        1 -> database.execSQL("ALTER TABLE `navi` ADD COLUMN `need_update` INTEGER DEFAULT 0 NOT NULL")
                        2 -> database.execSQL("UPDATE `sortie` SET `odometer` = `odometer` * 10")
                        3 -> database.execSQL("CREATE TABLE IF NOT EXISTS `param` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `param_id` INTEGER NOT NULL, `user_id` INTEGER NOT NULL, `param_name` TEXT NOT NULL, `param` TEXT NOT NULL, `type` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `is_local` INTEGER NOT NULL, `is_update` INTEGER NOT NULL, `is_delete` INTEGER NOT NULL)")
                        4 -> {
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `navi_area` REAL DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `work_area` REAL DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `work_drug` REAL DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `work_percent` INTEGER DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `additional` TEXT DEFAULT '' NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `plan_routes` TEXT DEFAULT '' NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `uploaded` INTEGER DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `edit` INTEGER DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `plan_id` INTEGER DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `remote_plan_id` INTEGER DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `finish` INTEGER DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `working` INTEGER DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `is_delete` INTEGER DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `last_work_time` INTEGER DEFAULT 0 NOT NULL")

                            database.execSQL("ALTER TABLE `navi` ADD COLUMN `area` REAL DEFAULT 0 NOT NULL")

                            database.execSQL("ALTER TABLE `sortie` ADD COLUMN `work_type` INTEGER DEFAULT 1 NOT NULL")
                            database.execSQL("ALTER TABLE `sortie` ADD COLUMN `work_mode` INTEGER DEFAULT 1 NOT NULL")
                        }
                        5 -> {
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `region` INTEGER DEFAULT 0 NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `region_name` TEXT DEFAULT '' NOT NULL")
                        }
                        6 -> database.execSQL("ALTER TABLE `block` ADD COLUMN `work_routes` TEXT DEFAULT '' NOT NULL")
                        7 -> database.execSQL("ALTER TABLE `block` ADD COLUMN `comment` TEXT DEFAULT '0.00' NOT NULL")
                        8 -> database.execSQL("ALTER TABLE `block` ADD COLUMN `type` INTEGER DEFAULT 0 NOT NULL")
                        9 -> {
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `farmer_name` VARCHAR(20) DEFAULT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `farmer_phone` VARCHAR(20) DEFAULT NULL")
                        }
                        10 -> database.execSQL("ALTER TABLE `navi` ADD COLUMN `mode` INTEGER DEFAULT 1 NOT NULL")
                        11 -> {
                            database.execSQL("ALTER TABLE `navi` ADD COLUMN `plan_param` TEXT DEFAULT '' NOT NULL")
                            database.execSQL("ALTER TABLE `block` ADD COLUMN `altitude` TEXT DEFAULT '' NOT NULL")
                        }
                        12 -> database.execSQL("ALTER TABLE `sortie` ADD COLUMN `uploaded` INTEGER DEFAULT 0 NOT NULL")
                        else -> {
                            database.execSQL("ALTER TABLE `sortie` ADD COLUMN `routes` TEXT DEFAULT '' NOT NULL")
                            database.execSQL("ALTER TABLE `sortie` ADD COLUMN `pos` TEXT DEFAULT '' NOT NULL")
                        }
                    }
                }
                // Validation covers the result of all steps together. A mismatch throws
                // IllegalStateException naming what was expected and what was found.
                val result = DispatchHolder.validateSchema(database.support())
                check(result.isValid) {
                    "Migration didn't properly handle: " + result.expectedFoundMsg
                }
                // After a successful migration the identity row is rewritten so that onOpen
                // accepts the database.
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                        + "identity_hash TEXT)",
                )
                database.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, "
                        + "'" + "93d3233b7e4b4398f240a1522774caa8" + "')",
                )
                // Returning here skips the destructive fallback and the final error.
                return
            }
        }
        val builder2 = primary as DatabaseSetup?
        if (builder2 != null) {
            // The fallback drops the tables when multiInstanceInvalidation is false, or when
            // startVersion is listed in migrationNotRequiredFrom. In every other case it falls
            // through to the error.
            if (builder2.multiInstanceInvalidation) {
                val excludedVersions = builder2.migrationNotRequiredFrom
                migrateWasCalled = excludedVersions == null || !excludedVersions.contains(startVersion)
            } else {
                migrateWasCalled = false
            }
            if (!migrateWasCalled) {
                // No migration required: drop all tables and create them again.
                database.execSQL("DROP TABLE IF EXISTS `team`")
                database.execSQL("DROP TABLE IF EXISTS `block`")
                database.execSQL("DROP TABLE IF EXISTS `navi`")
                database.execSQL("DROP TABLE IF EXISTS `sortie`")
                database.execSQL("DROP TABLE IF EXISTS `param`")
                val callbacks = (impl.target as AppDatabase_Impl).callbacks
                if (callbacks != null) {
                    val iterator = callbacks.iterator()
                    if (iterator.hasNext()) {
                        throw CommonHelpers.unexpectedItem(iterator)
                    }
                }
                DispatchHolder.createAllTables(database.support())
                return
            }
        }
        // Also reached whenever primary is null, for example after onOpen.
        error(
            "A migration from $startVersion to $endVersion was required but not found."
                + " Please provide the necessary Migration path via " +
                "RoomDatabase.Builder.addMigration(Migration ...) or allow for " +
                "destructive migrations via one of the " +
                "RoomDatabase.Builder.fallbackToDestructiveMigration* methods."
        )
    }

    fun checkIndex(index: Int) {
        // Valid indices are 0 up to size - 1. Both a negative index and size itself throw.
        if (index !in 0..<size) {
            throw IndexOutOfBoundsException(StringUtils.buildIndexMessage(index, "Index ", ", size ").append(size).toString())
        }
    }

    /**
     * Looks up the range entry that covers index. The last hit is cached in secondary, so repeated
     * lookups inside the same entry skip the binary search.
     */
    operator fun get(index: Int): RangeEntry {
        checkIndex(index)

        val blocks = secondary as RangeEntry?
        if (blocks != null && index in blocks.start ..< (blocks.start + blocks.length)) {
            return blocks
        }

        val l = primary as ArrayVector
        val entry = l.content[binarySearchIndex(index, l)] as RangeEntry
        // Replaces the cache on every miss.
        secondary = entry
        return entry
    }

    /**
     * Reads the table built by the range constructor. A token that is not present gives -1 instead
     * of throwing.
     */
    override fun getValue(token: Any?): Int {
        val container = secondary as KeyIntMap
        val index = container.indexOf(token)
        return if (index >= 0) container.values[index] else -1
    }

    /**
     * Appends a row under the mutex, so size and the FlowState change together. The row's value
     * must be a DataFlow.
     */
    suspend fun emit(row: DataRow) {
        val mutex = secondary as AsyncLock
        mutex.lock(null)

        try {
            // Only the latest index is kept. indexedList rebuilds earlier indices from it.
            size = row.index
            (primary as FlowState).add(row.value as DataFlow)
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Numbers the snapshot so that its last item gets the index of the last emitted row. Example:
     * size 7 with three items gives rows 5, 6 and 7.
     */
    suspend fun indexedList(): List<DataRow> {
        val mutex = secondary as AsyncLock
        mutex.lock(null)

        try {
            val list = (primary as FlowState).snapshot()
            // Holding the same lock as emit keeps the snapshot and size consistent with each
            // other.
            val firstIndex = size - list.size + 1

            return list.mapIndexed { index, item ->
                DataRow(index + firstIndex, item)
            }
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * Inserts or replaces a key-value pair in the parallel arrays, keeping the keys ordered by
     * identity hash. An existing identical key only has its value replaced, and size does not
     * change.
     */
    operator fun set(key: TrackedScope, value: TrackedValue) {
        @Suppress("UNCHECKED_CAST")
        val array = primary as Array<Any?>
        @Suppress("UNCHECKED_CAST")
        val valueArray = secondary as Array<Any?>

        val s = size
        val i = identityIndexOf(key)
        if (i >= 0) {
            valueArray[i] = value
        } else {
            // Decodes the insertion point from identityIndexOf's negative result.
            val index = -(i + 1)
            if (s == array.size) {
                // Array is full. Allocate a new larger array, copying in three chunks.
                val newSize = s * 2
                val newArray = arrayOfNulls<Any?>(newSize)
                array.copyInto(newArray, index + 1, index, s)
                if (index != 0) array.copyInto(newArray, endIndex = index)
                newArray[index] = key
                primary = newArray
                val newValueArray = arrayOfNulls<Any?>(newSize)
                valueArray.copyInto(newValueArray, index + 1, index, s)
                if (index != 0) valueArray.copyInto(newValueArray, endIndex = index)
                newValueArray[index] = value
                secondary = newValueArray
            } else {
                // Array has capacity. Shift values after index to the right and insert new value
                array.copyInto(array, index + 1, index, s)
                array[index] = key

                valueArray.copyInto(valueArray, index + 1, index, s)
                valueArray[index] = value
            }
            // size grows only when a new key is inserted.
            size++
        }
    }

    /**
     * Kind 6 renders a status line, for example "HTTP/1.1 404 Not Found". Any protocol other than
     * HTTP_1_0, including null, prints as HTTP/1.1, and a null message prints as "null".
     */
    override fun toString(): String {
        return when (kind) {
            6 -> {
                buildString {
                    if ((primary as BuiltOptions?) == BuiltOptions.HTTP_1_0) {
                        append("HTTP/1.0")
                    } else {
                        append("HTTP/1.1")
                    }
                    append(' ').append(size).append(' ').append(secondary as String?)
                }
            }
            else -> super.toString()
        }
    }

    /**
     * Only a plain color state list can report state. Whenever a shader is present the result is
     * false.
     */
    fun isStateful(): Boolean {
        if ((primary as Shader?) == null) {
            val colorStateList = secondary as ColorStateList?
            if (colorStateList != null && colorStateList.isStateful) {
                return true
            }
        }
        return false
    }

    /**
     * Builds one array from two slots. Each slot either contributes its own DoubleArray or, when
     * it is null, the matching single value from secondary.
     */
    fun flatten(): DoubleArray {
        @Suppress("UNCHECKED_CAST")
        val blocks = primary as Array<Any?>

        val blockCount = 2
        var totalSize = 0
        for (i in 0..<blockCount) {
            val block = blocks[i]
            // A null slot counts as one value, and a present block counts as its full length.
            totalSize += if (block != null) (block as DoubleArray).size else 1
        }

        val flat = DoubleArray(totalSize)
        val values = secondary as DoubleArray
        var copyFrom = 0
        var copyTo = 0
        for (i in 0..<blockCount) {
            val block = blocks[i]
            if (block != null) {
                // Copies the plain values that come before this block, then the block itself. When
                // a slot has a block, its own plain value is skipped.
                if (copyFrom < i) {
                    val chunkSize = i - copyFrom
                    values.copyInto(flat, copyTo, copyFrom, copyFrom + chunkSize)
                    copyTo += chunkSize
                }
                val doubleBlock = block as DoubleArray
                val doubleBlockSize = doubleBlock.size
                doubleBlock.copyInto(flat, copyTo)
                copyTo += doubleBlockSize
                copyFrom = i + 1
            }
        }

        // Copies any plain values left after the last block. Example: blocks [null, [a, b, c]]
        // with values [x, y] give [x, a, b, c].
        if (copyFrom < blockCount) {
            values.copyInto(flat, copyTo, copyFrom, blockCount)
        }
        return flat
    }

    companion object {
        @JvmStatic
        fun deleteDatabaseFile(fileName: String) {
            if (fileName.equals(":memory:", ignoreCase = true) ||
                fileName.trim { it <= ' ' }.isEmpty()
            ) {
                return
            }
            Log.w("SupportSQLite", "deleting the database file: $fileName")
            try {
                SQLiteDatabase.deleteDatabase(File(fileName))
            } catch (e: Exception) {
                Log.w("SupportSQLite", "delete failed: ", e)
            }
        }

        @JvmStatic
        fun fillOffsets(
            list: Emitter,
            reader: InputBitReader,
        ) {
            // Writes a running offset into each slot of secondary, stepping by 1080, so three
            // slots receive 0, 1080 and 2160. For each slot it also passes size, the primary
            // IntArray and that offset to DownloadRequest.writeOffset along with the reader.
            val length = (list.secondary as IntArray).size
            var offset = 0
            for (i in 0..<length) {
                (list.secondary as IntArray)[i] = offset
                DownloadRequest.writeOffset(list.size, list.primary as IntArray, offset, reader)
                offset += 1080
            }
        }

        @JvmStatic
        fun inflateColor(resources: Resources, id: Int, theme: Resources.Theme?): Emitter {
            val parser = resources.getXml(id)
            val attrs = Xml.asAttributeSet(parser)
            var type: Int
            // Skips everything before the root element.
            while ((parser.next().also { type = it } != XmlPullParser.START_TAG) &&
                (type != XmlPullParser.END_DOCUMENT)
            ) {
                // Empty loop
            }
            if (type != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }
            val name = parser.name
            val mUri: Emitter
            when (name) {
                "gradient" -> {
                    mUri = inflateColor(resources, parser, attrs, theme)
                }

                "selector" -> {
                    val csl = ColorStateListInflaterCompat.createFromXmlInner(resources, parser, attrs, theme)
                    // A null color state list fails here with a NullPointerException. The default
                    // color is stored as the plain color, and no shader is set.
                    mUri = Emitter(null, csl, csl!!.defaultColor)
                }
                else -> {
                    throw XmlPullParserException(
                        parser.positionDescription
                            + ": unsupported complex color tag " + name,
                    )
                }
            }
            return mUri
        }

        /**
         * Parses a gradient element and its item children into a shader. Each attribute is read
         * only when the element declares it; otherwise 0, or transparent for colors, is used. The
         * numeric arguments are positions in GradientStyleable.GRADIENT.
         */
        private fun inflateColor(
            r: Resources, parser: XmlPullParser,
            attrs: AttributeSet, theme: Resources.Theme?
        ): Emitter {
            val name = parser.name
            if (name != "gradient") {
                throw XmlPullParserException(
                    parser.positionDescription
                        + ": invalid gradient color tag " + name,
                )
            }
            val a = AttributeHelper.obtainAttributes(
                r,
                theme,
                attrs,
                GradientStyleable.GRADIENT
            )
            val startX = if (AttributeHelper.hasAttribute(parser, "startX")) {
                a.getFloat(
                    8,
                    0f
                )
            } else {
                0f
            }
            val startY = if (AttributeHelper.hasAttribute(parser, "startY")) {
                a.getFloat(
                    9,
                    0f
                )
            } else {
                0f
            }
            val endX = if (AttributeHelper.hasAttribute(parser, "endX")) {
                a.getFloat(
                    10,
                    0f
                )
            } else {
                0f
            }
            val endY = if (AttributeHelper.hasAttribute(parser, "endY")) {
                a.getFloat(
                    11,
                    0f
                )
            } else {
                0f
            }
            val centerX = if (AttributeHelper.hasAttribute(parser, "centerX")) {
                a.getFloat(
                    3,
                    0f
                )
            } else {
                0f
            }
            val centerY = if (AttributeHelper.hasAttribute(parser, "centerY")) {
                a.getFloat(
                    4,
                    0f
                )
            } else {
                0f
            }
            val type = if (AttributeHelper.hasAttribute(parser, "type")) {
                a.getInt(
                    2,
                    0
                )
            } else {
                0
            }
            val startColor = if (AttributeHelper.hasAttribute(parser, "startColor")) {
                a.getColor(
                    0,
                    Color.TRANSPARENT
                )
            } else {
                Color.TRANSPARENT
            }
            val hasCenterColor = AttributeHelper.hasAttribute(parser, "centerColor")
            val centerColor = if (AttributeHelper.hasAttribute(parser, "centerColor")) {
                a.getColor(
                    7,
                    Color.TRANSPARENT
                )
            } else {
                Color.TRANSPARENT
            }
            val endColor = if (AttributeHelper.hasAttribute(parser, "endColor")) {
                a.getColor(
                    1,
                    Color.TRANSPARENT
                )
            } else {
                Color.TRANSPARENT
            }
            val tileMode = if (AttributeHelper.hasAttribute(parser, "tileMode")) {
                a.getInt(
                    6,
                    0
                )
            } else {
                0
            }
            val gradientRadius = if (AttributeHelper.hasAttribute(parser, "gradientRadius")) {
                a.getFloat(
                    5,
                    0f
                )
            } else {
                0f
            }
            // The typed array is released before the children are parsed, which obtain their own
            // arrays.
            a.recycle()
            // Only direct children named item are used. The loop ends at the end of the document
            // or at the closing tag of the gradient, which is the first end tag found above the
            // child depth.
            val innerDepth = parser.depth + 1
            val colorList = ArrayList<Int>(20)
            val offsetList = ArrayList<Float>(20)
            var type2 = 0
            var depth = 0
            while ((parser.next().also { type2 = it } != XmlPullParser.END_DOCUMENT) &&
                (
                    (parser.depth.also { depth = it } >= innerDepth)
                        || (type2 != XmlPullParser.END_TAG)
                    )
            ) {
                if (type2 != XmlPullParser.START_TAG) {
                    continue
                }
                if (depth > innerDepth || parser.name != "item") {
                    continue
                }
                val itemAttrs = AttributeHelper.obtainAttributes(
                    r,
                    theme,
                    attrs,
                    GradientStyleable.ITEM
                )
                val hasColor =
                    itemAttrs.hasValue(0)
                val hasOffset =
                    itemAttrs.hasValue(1)
                // An item missing either its color or its offset rejects the whole gradient.
                if (!hasColor || !hasOffset) {
                    throw XmlPullParserException(
                        parser.positionDescription
                            + ": <item> tag requires a 'color' attribute and a " +
                            "'offset' attribute!",
                    )
                }
                val color = itemAttrs.getColor(
                    0,
                    Color.TRANSPARENT
                )
                val offset = itemAttrs.getFloat(
                    1,
                    0f
                )
                itemAttrs.recycle()
                colorList.add(color)
                offsetList.add(offset)
            } // end for each item
            // Item stops override the start, center and end attributes. A center color is used
            // only when it is declared.
            var stops: GradientStops? = if (colorList.size > 0) {
                GradientStops(colorList, offsetList)
            } else {
                null
            }
            if (stops == null) {
                stops = if (hasCenterColor) {
                    GradientStops(
                        startColor,
                        centerColor,
                        endColor
                    )
                } else {
                    GradientStops(
                        startColor,
                        endColor
                    )
                }
            }
            val colors: IntArray = stops.colors
            val offsets: FloatArray? = stops.offsets
            var tileModeEnum = Shader.TileMode.CLAMP
            // tileMode 1 gives REPEAT, 2 gives MIRROR, and any other value gives CLAMP.
            when (tileMode) {
                1 -> tileModeEnum = Shader.TileMode.REPEAT
                2 -> tileModeEnum = Shader.TileMode.MIRROR
            }
            // type 2 gives a sweep gradient, which ignores the tile mode. type 1 gives a radial
            // gradient, which needs a positive radius. Any other value gives a linear gradient
            // from the start point to the end point.
            val shader = when (type) {
                2 -> SweepGradient(centerX, centerY, colors, offsets)
                1 -> {
                    if (gradientRadius <= 0) {
                        throw XmlPullParserException(
                            "<gradient> tag requires 'gradientRadius' "
                                + "attribute with radial type",
                        )
                    }
                    RadialGradient(centerX, centerY, gradientRadius, colors, offsets, tileModeEnum)
                }
                else -> {
                    LinearGradient(startX, startY, endX, endY, colors, offsets, tileModeEnum)
                }
            }
            // A gradient result holds a shader with no color state list, so isStateful returns
            // false for it.
            return Emitter(shader, null, 0)
        }
    }
}
