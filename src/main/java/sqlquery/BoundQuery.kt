package sqlquery

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

/** A SQL text with [argCount] positional arguments (1-based), bound when the query runs. */
class BoundQuery private constructor(override val sql: String, override val argCount: Int) : SupportSQLiteQuery {
    private val args = arrayOfNulls<Any>(argCount + 1)

    fun bindLong(index: Int, value: Long) {
        args[index] = value
    }

    override fun bindTo(statement: SupportSQLiteProgram) {
        for (index in 1..argCount) {
            when (val value = args[index]) {
                null -> statement.bindNull(index)
                is Long -> statement.bindLong(index, value)
            }
        }
    }

    /** Drops the bound arguments; the query is not used after this. */
    fun release() {
        args.fill(null)
    }

    companion object {
        @JvmStatic
        fun obtain(argCount: Int, sql: String): BoundQuery = BoundQuery(sql, argCount)
    }
}
