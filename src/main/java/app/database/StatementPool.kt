package app.database

import app.ui.adapter.DispatchAdapter
import com.ixdenix.ags.repo.db.AppDatabase
import app.dispatch2.Environment2
import app.flags.NameResolver
import app.names.FqName
import rtsp.RtspHeader
import app.storage.SqlStatement
import types.TypeTable
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The constructor fixes mode, and each method is only valid for the mode whose field types it
 * casts. For example, acquireStatement on a mode 1 instance throws ClassCastException.
 */
abstract class StatementPool {
    /** The database in mode 0, the header list holder in mode 1, the resolver in mode 2. */
    @JvmField
    val database: Any?
    @JvmField
    val mode: Int
    @JvmField
    var closedFlag: Any? = null
    @JvmField
    var scopeSupplier: Any? = null

    constructor(database: AppDatabase) {
        mode = 0
        this.database = database
        // false means the shared statement is free. The statement itself is compiled lazily on
        // first acquire.
        closedFlag = AtomicBoolean(false)
        scopeSupplier = lazy { compileStatement() }
    }

    constructor() {
        mode = 1
        database = DispatchAdapter(15, false)
        (database as DispatchAdapter).target = LinkedList<RtspHeader>()
    }

    constructor(impl: NameResolver?, clearedListener: TypeTable?, saved: Environment2?) {
        mode = 2
        database = impl
        this.closedFlag = clearedListener
        this.scopeSupplier = saved
    }

    /**
     * Compiles a new statement for [getSql] on the writable database.
     */
    fun compileStatement(): SqlStatement {
        val sql = getSql()
        val db = database as AppDatabase
        db.assertNotMainThread()
        db.assertNotSuspendingTransaction()
        return SqlStatement(db.openHelper.writableDatabase().compileStatement(sql))
    }

    /**
     * Gets a sql statement that can be reused (provided that it is not being used at the moment.).
     */
    fun acquireStatement(): SqlStatement {
        (database as AppDatabase).assertNotMainThread()
        // compareAndSet hands the shared statement to only one caller at a time. Concurrent
        // callers get a freshly compiled statement instead.
        return if ((closedFlag as AtomicBoolean).compareAndSet(false, true)) {
            (scopeSupplier as Lazy<*>).value as SqlStatement
        } else {
            compileStatement()
        }
    }

    /**
     * Releases a sql statement that can be reused (provided that it is not being used at the moment.).
     *
     * @param statement The sql statement.
     */
    fun releaseStatement(statement: SqlStatement) {
        // The comparison is by identity, so only the shared statement frees the flag. Separately
        // compiled statements are ignored here.
        if (statement === (scopeSupplier as Lazy<*>).value) {
            (closedFlag as AtomicBoolean).set(false)
        }
    }

    override fun toString(): String {
        return when (mode) {
            // Only mode 2 has a meaningful session, so the other modes fall back to the default
            // toString.
            2 -> javaClass.simpleName + ": " + session
            else -> super.toString()
        }
    }

    abstract val session: FqName

    /**
     * The SQL of the compiled statement.
     *
     * @return The string of the statement.
     */
    abstract fun getSql(): String

    fun addMigrationEntry(headerName: String?, headerValue: String?) {
        ((database as DispatchAdapter).target as LinkedList<RtspHeader>).add(
                RtspHeader(headerName, headerValue))
    }
}
