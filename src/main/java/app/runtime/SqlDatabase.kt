package app.runtime

import android.content.ContentValues
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import android.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteDatabase
import dbhelper.SqlQuery
import dbsqlite.QueryCursorFactory
import java.io.Closeable

/**
 * A connection to the app's SQLite database (the role of androidx FrameworkSQLiteDatabase): every
 * call goes to the framework [sqLiteDatabase]; queries with bound arguments go through
 * [QueryCursorFactory] so that the arguments keep their types.
 */
class SqlDatabase(@JvmField val sqLiteDatabase: SQLiteDatabase) : Closeable {

    fun beginTransaction() {
        sqLiteDatabase.beginTransaction()
    }

    fun beginTransactionNonExclusive() {
        sqLiteDatabase.beginTransactionNonExclusive()
    }

    fun endTransaction() {
        sqLiteDatabase.endTransaction()
    }

    fun setTransactionSuccessful() {
        sqLiteDatabase.setTransactionSuccessful()
    }

    fun inTransaction(): Boolean = sqLiteDatabase.inTransaction()

    fun isWriteAheadLoggingEnabled(): Boolean = sqLiteDatabase.isWriteAheadLoggingEnabled

    val isOpen: Boolean
        get() = sqLiteDatabase.isOpen

    val path: String?
        get() = sqLiteDatabase.path

    var version: Int
        get() = sqLiteDatabase.version
        set(value) {
            sqLiteDatabase.version = value
        }

    @Throws(SQLException::class)
    fun execSQL(sql: String) {
        sqLiteDatabase.execSQL(sql)
    }

    @Throws(SQLException::class)
    fun execSQL(sql: String, bindArgs: Array<out Any?>) {
        sqLiteDatabase.execSQL(sql, bindArgs)
    }

    /** Compiles [sql] into a statement that can be run many times. */
    fun compileStatement(sql: String): SQLiteStatement = sqLiteDatabase.compileStatement(sql)

    /** Runs a query without arguments. */
    fun query(sql: String): Cursor = sqLiteDatabase.rawQuery(sql, EMPTY_ARGS)

    /** Runs a query with plain arguments, each bound as text by SQLite. */
    fun query(sql: String, bindArgs: Array<out Any?>): Cursor =
        sqLiteDatabase.rawQuery(sql, Array(bindArgs.size) { bindArgs[it]?.toString() })

    /** Runs [query]; its arguments are bound with their own types by the cursor factory. */
    fun query(query: SqlQuery): Cursor =
        sqLiteDatabase.rawQueryWithFactory(QueryCursorFactory(0, query), query.sql, EMPTY_ARGS, null)

    fun query(query: SqlQuery, signal: CancellationSignal?): Cursor =
        sqLiteDatabase.rawQueryWithFactory(QueryCursorFactory(0, query), query.sql, EMPTY_ARGS, null, signal)

    fun insert(table: String, conflictAlgorithm: Int, values: ContentValues): Long =
        sqLiteDatabase.insertWithOnConflict(table, null, values, conflictAlgorithm)

    fun delete(table: String, whereClause: String?, whereArgs: Array<String>?): Int =
        sqLiteDatabase.delete(table, whereClause, whereArgs)

    override fun close() {
        sqLiteDatabase.close()
    }

    /**
     * The androidx view of this connection (FrameworkSQLiteDatabase), for code written against
     * SupportSQLiteDatabase: the generated schema code and Room's open-helper steps. The class is
     * internal to sqlite-framework, so it is created through its public constructor by reflection.
     */
    fun support(): SupportSQLiteDatabase =
        Class.forName("androidx.sqlite.db.framework.FrameworkSQLiteDatabase")
            .getConstructor(SQLiteDatabase::class.java)
            .newInstance(sqLiteDatabase) as SupportSQLiteDatabase

    companion object {
        /** No arguments: the bound values reach SQLite through the cursor factory. */
        @JvmField
        val EMPTY_ARGS: Array<String> = arrayOf()
    }
}
