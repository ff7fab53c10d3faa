package dbhelper

import app.runtime.SqlDatabase
import java.io.Closeable

/**
 * Opens the database file and hands out its connection (the role of androidx
 * SupportSQLiteOpenHelper, with the connection as [SqlDatabase]).
 */
interface OpenHelper : Closeable {
    /** File name of the database, or null for an in-memory database. */
    val databaseName: String?

    /** Opens the database for writing, creating or migrating it as needed. */
    fun writableDatabase(): SqlDatabase

    /** Opens the database; SQLite returns the same writable connection in most cases. */
    fun readableDatabase(): SqlDatabase = writableDatabase()

    fun setWriteAheadLoggingEnabled(enabled: Boolean)
}
