package sqlite

import java.io.Closeable

/**
 * A compiled SQL statement whose arguments are bound by 1-based index (the role of androidx
 * SupportSQLiteProgram). bindDouble takes the value before the index.
 */
interface SqlProgram : Closeable {
    fun bindNull(index: Int)

    fun bindLong(index: Int, value: Long)

    fun bindDouble(value: Double, index: Int)

    fun bindString(index: Int, value: String?)

    fun bindBlob(index: Int, value: ByteArray?)
}
