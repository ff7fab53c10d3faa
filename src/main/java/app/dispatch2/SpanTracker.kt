package app.dispatch2

import dbhelper.SqlQuery
import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/**
 * A named token, in two roles:
 * - a marker value compared by identity (the coroutine segments' REMOVE_FROZEN, the flows' NULL);
 *   it prints as "<name>";
 * - a plain SQL query without arguments for the database ([sql] is the name).
 * [kind] is 2 for a marker and 0 for a query.
 */
class SpanTracker @JvmOverloads constructor(
    @JvmField val symbol: String,
    @JvmField val kind: Int = 0
) : SupportSQLiteQuery, SqlQuery {

    override val sql: String
        get() = symbol

    override val argCount: Int
        get() = 0

    override fun bindTo(statement: SupportSQLiteProgram) {}

    override fun toString(): String = if (kind == 2) "<$symbol>" else symbol
}
