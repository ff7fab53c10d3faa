package sqlite

/**
 * SQL text with its arguments, bound onto a [SqlProgram] when the statement is run (the role of
 * androidx SupportSQLiteQuery).
 */
interface SqlQuery {
    val sql: String

    fun bindTo(program: SqlProgram)
}
