package cursors

import android.database.Cursor

/** Column lookups for hand-written DAO queries. */
object CursorTools {

    /**
     * The index of [name] in [cursor]. Also accepts the column quoted in backticks, which some
     * queries return; throws when neither is present.
     */
    @JvmStatic
    fun columnIndexOrThrow(cursor: Cursor, name: String): Int {
        var index = cursor.getColumnIndex(name)
        if (index < 0) index = cursor.getColumnIndex("`$name`")
        if (index >= 0) return index
        val available = cursor.columnNames?.joinToString() ?: ""
        throw IllegalArgumentException("column '$name' does not exist. Available columns: [$available]")
    }
}
