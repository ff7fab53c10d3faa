/*
 * Base for the app's database: subclasses supply the change tracker, open helper and DAOs, and
 * this class runs transactions and queries on the helper's writable database. A transaction goes
 * beginTransaction, setTransactionSuccessful, endTransaction. Begin tells the change tracker
 * first, and closing the outermost level queues a refresh on the query executor. Queries throw on
 * the main thread, or when the thread keeps a suspending-transaction marker with no transaction
 * open. The companion walks helper wrappers to find one of a given class.
 */
package com.ixdenix.ags.repo.db

import android.database.Cursor
import android.os.CancellationSignal
import android.os.Looper
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery
import app.block.BlockDao
import app.block.ChoiceBinding
import app.block.DatabaseHandle
import block.ItemHolder
import app.block.NaviDao
import app.block.ParamDao
import app.block.GroupDao
import dbcore.ChangeTracker
import dbcore.DatabaseConfig
import dbcore.DelegatingOpenHelper
import dbhelper.OpenHelper
import dbhelper.SqlQuery
import dbsqlite.QueryCursorFactory
import app.runtime.SqlDatabase
import executor.Tag
import java.util.Collections
import java.util.concurrent.locks.ReentrantReadWriteLock

abstract class AppDatabase {
    @JvmField
    var itemList: ArrayList<Any?>? = null

    lateinit var internalQueryExecutor: Tag

    @Volatile
    @JvmField
    var database: SqlDatabase? = null

    lateinit var internalOpenHelper: OpenHelper

    /**
     * Assigned while the base constructor runs, so a subclass's createChangeTracker executes
     * before that subclass's own fields are initialized.
     */
    @JvmField
    val changeTracker: ChangeTracker = createChangeTracker()

    @JvmField
    val extraMap = LinkedHashMap<Any, Any>()

    @JvmField
    val readWriteLock = ReentrantReadWriteLock()

    @JvmField
    val suspendingTransaction = ThreadLocal<Any>()

    init {
        Collections.synchronizedMap(mutableMapOf<Any, Any>())
    }

    @JvmField
    val valueMap = LinkedHashMap<Any, Any>()

    val openHelper: OpenHelper
        get() = internalOpenHelper

    open fun getRequiredMigrationSpecs(): Set<Any> = emptySet()

    open fun getRequiredTypeMap(): Map<Any, Any> = emptyMap()

    open fun getAutoMigrations(autoMigrationSpecs: LinkedHashMap<Any, Any>): List<Any> = emptyList()

    /**
     * Closes one nesting level first, so the inTransaction check afterwards is false only once the
     * outermost level has closed.
     */
    fun endTransaction() {
        openHelper.writableDatabase().endTransaction()
        if (!openHelper.writableDatabase().inTransaction()) {
            // Schedule a single refresh once the outermost transaction has ended
            val tracker = changeTracker
            // compareAndSet lets only one caller flip the flag, so later ends queue nothing while
            // the flag stays true.
            if (tracker.pendingRefresh.compareAndSet(false, true)) {
                tracker.database.internalQueryExecutor.execute(tracker.refreshRunnable)
            }
        }
    }

    fun assertNotSuspendingTransaction() {
        // A marker is tolerated inside an open transaction; it throws only when no transaction is
        // open and a marker is set.
        if (!openHelper.writableDatabase().inTransaction() && suspendingTransaction.get() != null) {
            throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
        }
    }

    fun assertNotMainThread() {
        if (Looper.getMainLooper().thread === Thread.currentThread()) {
            throw IllegalStateException("Cannot access database on the main thread since it may potentially lock the UI for a long period of time.")
        }
    }

    fun beginTransaction() {
        assertNotMainThread()
        assertNotMainThread()
        val db = openHelper.writableDatabase()
        changeTracker.onTransactionStarted(db)
        // Under write-ahead logging a non-exclusive transaction lets readers keep reading while
        // this one writes; otherwise a plain exclusive begin is used.
        if (db.isWriteAheadLoggingEnabled()) {
            db.beginTransactionNonExclusive()
        } else {
            db.beginTransaction()
        }
    }

    /**
     * With a signal, the SQL runs through the raw SQLiteDatabase's rawQueryWithFactory, which gets
     * the signal for cancellation and a QueryCursorFactory built from the query; without one, the
     * helper's own query call is used.
     */
    fun query(query: SqlQuery, signal: CancellationSignal?): Cursor {
        assertNotMainThread()
        assertNotSuspendingTransaction()
        val cursor: Cursor
        if (signal != null) {
            val db = openHelper.writableDatabase()
            val sql = query.sql()
            val args = SqlDatabase.EMPTY_ARGS
            val factory = QueryCursorFactory(0, query)
            val sqLiteDatabase = db.sqLiteDatabase
            cursor = sqLiteDatabase.rawQueryWithFactory(factory, sql, args, null, signal)
        } else {
            cursor = openHelper.writableDatabase().query(query)
        }
        return cursor
    }

    /** Runs a Room-built query (RoomSQLiteQuery and other SupportSQLiteQuery) the same way. */
    fun query(query: SupportSQLiteQuery, signal: CancellationSignal?): Cursor =
        query(object : SqlQuery {
            // The adapter forwards SQL, argument count and binding unchanged, so both overloads
            // share one path.
            override val sql: String = query.sql
            override val argCount: Int = query.argCount
            override fun bindTo(program: SupportSQLiteProgram) = query.bindTo(program)
        }, signal)

    /**
     * Only marks the current level; endTransaction must still run to commit or close it.
     */
    fun setTransactionSuccessful() {
        openHelper.writableDatabase().setTransactionSuccessful()
    }

    abstract fun createChangeTracker(): ChangeTracker

    abstract fun choiceBinding(): ChoiceBinding

    abstract fun createOpenHelper(config: DatabaseConfig): OpenHelper

    abstract fun databaseHandle(): DatabaseHandle

    abstract fun naviDao(): NaviDao

    abstract fun itemHolder(): ItemHolder

    abstract fun blockDao(): BlockDao

    abstract fun paramDao(): ParamDao

    abstract fun groupDao(): GroupDao

    companion object {
        /** Walks down wrapping helpers until one of the requested type is found. */
        @JvmStatic
        fun unwrapOpenHelper(type: Class<*>, helper: OpenHelper?): Any? {
            // A null helper is no instance of any class, so it falls through and yields null.
            if (type.isInstance(helper)) {
                return helper
            }
            // Recursion stops with null at the first helper that neither matches nor delegates.
            return if (helper is DelegatingOpenHelper) unwrapOpenHelper(type, helper.delegate()) else null
        }
    }
}
