package app.database

import sqlite.SqlProgram
import sqlite.SqlQuery
import java.util.TreeMap

/**
 * Bind indices are 1-based, so every array has capacity + 1 slots and slot 0 is never used.
 * Instances are pooled by capacity and reused through acquire and recycle.
 */
class SimpleSQLiteQuery constructor(@JvmField val capacity: Int) : SqlQuery, SqlProgram {
    /**
     * The SQL text can be replaced when a pooled instance is reacquired. Volatile makes the new
     * value visible to other threads.
     */
    @Volatile
    @JvmField
    var query: String? = null
    @JvmField
    var argCount = 0
    // bind type of each argument, one of the BIND_ constants
    @JvmField
    val bindTypes = IntArray(capacity + 1)
    // for each bind type there is one array to avoid autoboxing. These are those arrays.
    @JvmField
    val longArgs = LongArray(capacity + 1)

    @JvmField
    val doubleArgs = DoubleArray(capacity + 1)

    @JvmField
    val stringArgs = arrayOfNulls<String>(capacity + 1)

    @JvmField
    val blobArgs = arrayOfNulls<ByteArray>(capacity + 1)

    override fun close() {}
    override val sql: String
        get() = checkNotNull(query)

    override fun bindTo(program: SqlProgram) {
        // Only slots 1..argCount are bound. A reused query may have more capacity than it needs,
        // and any higher slots are ignored. A slot whose type matches none of the BIND_ constants
        // binds nothing.
        for (index in 1..argCount) {
            val bindType = bindTypes[index]
            when (bindType) {
                BIND_NULL -> program.bindNull(index)
                BIND_LONG -> program.bindLong(index, longArgs[index])
                // Unlike the other bind calls, bindDouble takes the value first and the index
                // second.
                BIND_DOUBLE -> program.bindDouble(doubleArgs[index], index)
                // bindString and bindBlob accept null but still record the string or blob type, so
                // a null value there throws IllegalArgumentException here.
                BIND_STRING -> program.bindString(index, requireNotNull(stringArgs[index]))
                BIND_BLOB -> program.bindBlob(index, requireNotNull(blobArgs[index]))
            }
        }
    }

    override fun bindNull(index: Int) {
        bindTypes[index] = BIND_NULL
    }

    override fun bindString(index: Int, value: String?) {
        bindTypes[index] = BIND_STRING
        stringArgs[index] = value
    }

    override fun bindDouble(value: Double, index: Int) {
        bindTypes[index] = BIND_DOUBLE
        doubleArgs[index] = value
    }

    override fun bindLong(index: Int, value: Long) {
        bindTypes[index] = BIND_LONG
        longArgs[index] = value
    }

    override fun bindBlob(index: Int, value: ByteArray?) {
        bindTypes[index] = BIND_BLOB
        blobArgs[index] = value
    }

    fun recycle() {
        synchronized(QUERY_POOL) {
            // The pool holds at most one query per capacity; putting this one in replaces any
            // pooled query of the same capacity.
            QUERY_POOL[capacity] = this
            // Past 15 entries, the largest capacities are dropped until 10 remain. For example, 16
            // entries means 6 removals.
            if (QUERY_POOL.size > POOL_LIMIT) {
                // drop the largest queries first
                val toBeRemoved: Int = QUERY_POOL.size - DESIRED_POOL_SIZE
                val iterator: MutableIterator<Int> = QUERY_POOL.descendingKeySet().iterator()
                var i = 0
                while (i < toBeRemoved) {
                    iterator.next()
                    iterator.remove()
                    i++
                }
            }
        }
    }

    companion object {
        /**
         * Maximum number of queries we'll keep cached.
         */
        private const val POOL_LIMIT = 15
        /**
         * Once we go over POOL_LIMIT, we'll bring the pool size back to this value when we recycle.
         */
        private const val DESIRED_POOL_SIZE = 10
        /**
         * Pooled queries keyed by their capacity. The key is used to find a query with enough
         * room for the bind args when acquiring from the pool.
         */
		@JvmField
		val QUERY_POOL: TreeMap<Int, SimpleSQLiteQuery>  = TreeMap()
        /**
         * Acquires a query from the pool. If not in the pool, creates a new one.
         * @param argumentCount The number of query bind arguments.
         * @param query The sql query
         * @return A Query from the pool.
         */
        @JvmStatic
        fun acquire(argumentCount: Int, query: String): SimpleSQLiteQuery {
            synchronized(QUERY_POOL) {
                // ceilingEntry returns the smallest pooled capacity that is at least
                // argumentCount. With capacities {2, 5, 9} pooled, a request for 4 gets the 5.
                // Removing the entry hands it to the caller until recycle.
                val entry: Map.Entry<Int, SimpleSQLiteQuery>?  = QUERY_POOL.ceilingEntry(argumentCount)
                if (entry != null) {
                    QUERY_POOL.remove(entry.key)
					val sqLiteQuery: SimpleSQLiteQuery =  entry.value
                    sqLiteQuery.query = query
                    sqLiteQuery.argCount = argumentCount
                    return sqLiteQuery
                }
            }
			// The pool had nothing large enough, so a query is built with exactly argumentCount
			// slots, outside the lock.
			val sqLiteQuery: SimpleSQLiteQuery  = SimpleSQLiteQuery(
                    argumentCount)
            sqLiteQuery.query = query
            sqLiteQuery.argCount = argumentCount
            return sqLiteQuery
        }

        // must satisfy  1 <= bindType <= 5
		private const val BIND_NULL = 1
		private const val BIND_LONG = 2
		private const val BIND_DOUBLE = 3
		private const val BIND_STRING = 4
		private const val BIND_BLOB = 5
    }
}
