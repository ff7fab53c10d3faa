package dbsqlite

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteCursorDriver
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram
import android.database.sqlite.SQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram
import dbhelper.SqlQuery

/**
 * Creates the cursor of a raw query after binding the [query]'s arguments to the compiled
 * SQLiteQuery, so that numbers and blobs keep their types (plain rawQuery binds text only).
 * [kind] tells apart the roles the merged factory had; every role binds the same way.
 */
class QueryCursorFactory(@JvmField val kind: Int, @JvmField val query: SqlQuery) : SQLiteDatabase.CursorFactory {

    override fun newCursor(
        db: SQLiteDatabase?,
        masterQuery: SQLiteCursorDriver?,
        editTable: String?,
        sqLiteQuery: SQLiteQuery?
    ): Cursor {
        query.bindTo(ProgramBinder(checkNotNull(sqLiteQuery)))
        return SQLiteCursor(masterQuery, editTable, sqLiteQuery)
    }

    /** Passes bind calls on to the framework program. */
    private class ProgramBinder(private val program: SQLiteProgram) : SupportSQLiteProgram {
        override fun bindNull(index: Int) = program.bindNull(index)
        override fun bindLong(index: Int, value: Long) = program.bindLong(index, value)
        override fun bindDouble(index: Int, value: Double) = program.bindDouble(index, value)
        override fun bindString(index: Int, value: String) = program.bindString(index, value)
        override fun bindBlob(index: Int, value: ByteArray) = program.bindBlob(index, value)
        override fun clearBindings() = program.clearBindings()
        override fun close() {
            // The cursor owns the compiled query and closes it.
        }
    }
}
