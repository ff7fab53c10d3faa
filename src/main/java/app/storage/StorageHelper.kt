package app.storage

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.runtime.SqlDatabase

/**
 * Opens a database file and hands its life-cycle events to [callback], with the connection
 * wrapped once as a [SqlDatabase] kept in [store] (FunctionAdapter case 4 makes it).
 */
class StorageHelper(
    context: Context,
    name: String?,
    @JvmField val store: StateHolder,
    @JvmField val callback: Callback
) : SQLiteOpenHelper(context, name, null, callback.version) {

    /** What a database asks of its owner as it is opened, created and migrated. */
    abstract class Callback(@JvmField val version: Int) {
        open fun onConfigure(db: SqlDatabase) {}

        abstract fun onCreate(db: SqlDatabase)

        abstract fun onUpgrade(db: SqlDatabase, oldVersion: Int, newVersion: Int)

        open fun onDowngrade(db: SqlDatabase, oldVersion: Int, newVersion: Int) {
            throw android.database.sqlite.SQLiteException(
                "Can't downgrade database from version $oldVersion to $newVersion"
            )
        }

        open fun onOpen(db: SqlDatabase) {}
    }

    /** The wrapper of [db], made on first use and kept while it wraps the same connection. */
    fun wrap(db: SQLiteDatabase): SqlDatabase {
        val current = store.delegate
        if (current != null && current.sqLiteDatabase === db) return current
        return SqlDatabase(db).also { store.delegate = it }
    }

    override fun onConfigure(db: SQLiteDatabase) {
        callback.onConfigure(wrap(db))
    }

    override fun onCreate(db: SQLiteDatabase) {
        callback.onCreate(wrap(db))
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        callback.onUpgrade(wrap(db), oldVersion, newVersion)
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        callback.onDowngrade(wrap(db), oldVersion, newVersion)
    }

    override fun onOpen(db: SQLiteDatabase) {
        callback.onOpen(wrap(db))
    }

    override fun close() {
        super.close()
        store.delegate = null
    }
}
