package dbhelper

import androidx.sqlite.db.SupportSQLiteProgram

/**
 * A query with its SQL text and its bound arguments (the role of androidx SupportSQLiteQuery).
 * The arguments are bound to the compiled program when the cursor is created.
 */
interface SqlQuery {
    val sql: String

    /** Same as [sql]; the base database class reads the text through this call. */
    fun sql(): String = sql

    /** Number of arguments this query binds. */
    val argCount: Int
        get() = 0

    /** Binds this query's arguments (1-based) to [program]. */
    fun bindTo(program: SupportSQLiteProgram)
}
