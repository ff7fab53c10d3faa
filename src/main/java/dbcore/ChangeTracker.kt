package dbcore

import android.database.sqlite.SQLiteStatement
import android.util.Log
import app.runtime.SqlDatabase
import com.ixdenix.ags.repo.db.AppDatabase
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Tells observers which tables changed (the role of Room's InvalidationTracker). Triggers on the
 * observed tables mark rows of room_table_modification_log; after a write transaction ends the
 * database posts [refreshRunnable], which reads and clears the marks and notifies the observers.
 */
open class ChangeTracker(@JvmField val database: AppDatabase, vararg tableNames: String) {

    /** Notified with the names of the changed tables. */
    fun interface Observer {
        fun onInvalidated(tables: Set<String>)
    }

    /** Set when a refresh is posted; cleared by the refresh itself. */
    @JvmField
    val pendingRefresh = AtomicBoolean(false)

    private val tableNames: Array<String> = Array(tableNames.size) { tableNames[it].lowercase() }
    private val tableIds: Map<String, Int> = this.tableNames.withIndex().associate { it.value to it.index }
    private val observers = LinkedHashMap<Observer, Set<String>>()

    /** Observer count per table id and the trigger state last written to the database. */
    private val observerCounts = IntArray(tableNames.size)
    private val triggersOn = BooleanArray(tableNames.size)

    @Volatile
    private var trackingTableCreated = false

    @JvmField
    val refreshRunnable = Runnable { refresh() }

    /** Lock of the one-time setup that the open helper (Emitter.onOpen) runs on a newly opened database. */
    @JvmField
    val lock = Any()

    /** Set once that setup has run. */
    @JvmField
    var initialized = false

    /** The statement that clears the change marks, compiled during that setup. */
    @JvmField
    var cleanupStatement: SQLiteStatement? = null

    /**
     * On a newly opened connection (whose temp log table and temp triggers are new): fills the
     * modification log for the tracked tables and brings the triggers in line with the observers.
     */
    fun setup(db: SqlDatabase) {
        trackingTableCreated = false
        triggersOn.fill(false)
        ensureTrackingTable(db)
        onTransactionStarted(db)
    }

    fun addObserver(tables: Array<String>, observer: Observer) {
        val names = tables.map { it.lowercase() }.toSet()
        names.forEach { require(it in tableIds) { "There is no table with name $it" } }
        synchronized(observers) {
            if (observers.put(observer, names) == null) {
                names.forEach { observerCounts[tableIds.getValue(it)]++ }
            }
        }
    }

    fun removeObserver(observer: Observer) {
        synchronized(observers) {
            observers.remove(observer)?.forEach { observerCounts[tableIds.getValue(it)]-- }
        }
    }

    /** Called before a transaction opens: brings the triggers in line with the observed tables. */
    fun onTransactionStarted(db: SqlDatabase) {
        if (db.inTransaction()) {
            return
        }
        val wanted = synchronized(observers) { BooleanArray(observerCounts.size) { observerCounts[it] > 0 } }
        if (wanted.contentEquals(triggersOn) && (trackingTableCreated || wanted.none { it })) {
            return
        }
        db.beginTransaction()
        try {
            ensureTrackingTable(db)
            for (id in wanted.indices) {
                if (wanted[id] == triggersOn[id]) continue
                val table = tableNames[id]
                for (op in OPERATIONS) {
                    val trigger = "`room_table_modification_trigger_${table}_$op`"
                    if (wanted[id]) {
                        db.execSQL(
                            "CREATE TEMP TRIGGER IF NOT EXISTS $trigger AFTER $op ON `$table` BEGIN " +
                                "UPDATE $LOG_TABLE SET invalidated = 1 WHERE table_id = $id AND invalidated = 0; END"
                        )
                    } else {
                        db.execSQL("DROP TRIGGER IF EXISTS $trigger")
                    }
                }
                triggersOn[id] = wanted[id]
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    private fun ensureTrackingTable(db: SqlDatabase) {
        if (trackingTableCreated) return
        db.execSQL("CREATE TEMP TABLE IF NOT EXISTS $LOG_TABLE (table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
        for (id in tableNames.indices) {
            db.execSQL("INSERT OR IGNORE INTO $LOG_TABLE VALUES($id, 0)")
        }
        trackingTableCreated = true
    }

    /** Reads and clears the change marks, then tells the observers of the changed tables. */
    fun refresh() {
        if (!pendingRefresh.compareAndSet(true, false)) {
            return
        }
        val changed = HashSet<String>()
        val lock = database.readWriteLock.readLock()
        lock.lock()
        try {
            if (!trackingTableCreated) return
            val db = database.openHelper.writableDatabase()
            if (!db.isOpen || db.inTransaction()) return
            db.beginTransaction()
            try {
                db.query("SELECT * FROM $LOG_TABLE WHERE invalidated = 1").use { cursor ->
                    while (cursor.moveToNext()) {
                        tableNames.getOrNull(cursor.getInt(0))?.let { changed.add(it) }
                    }
                }
                if (changed.isNotEmpty()) {
                    db.execSQL("UPDATE $LOG_TABLE SET invalidated = 0 WHERE invalidated = 1")
                }
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        } catch (e: RuntimeException) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e)
        } finally {
            lock.unlock()
        }
        if (changed.isEmpty()) return
        val targets = synchronized(observers) { observers.entries.map { it.key to it.value } }
        for ((observer, tables) in targets) {
            val hit = tables.filterTo(HashSet()) { it in changed }
            if (hit.isNotEmpty()) observer.onInvalidated(hit)
        }
    }

    companion object {
        private const val LOG_TABLE = "room_table_modification_log"
        private val OPERATIONS = arrayOf("UPDATE", "DELETE", "INSERT")
    }
}
