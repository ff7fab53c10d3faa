package app.block

import com.ixdenix.ags.repo.db.AppDatabase

/**
 * DAO of the "param" table (saved drone-parameter sets), in the shape Room generates: every call
 * runs on the database's writable connection, off the main thread.
 */
class ParamDao(private val database: AppDatabase) {

    /** Removes every parameter set of the drone type [vehicleId] that belongs to [userId]. */
    fun deleteByVehicle(vehicleId: Int, userId: Long) {
        write("DELETE FROM param WHERE type = ? AND user_id = ?", vehicleId, userId)
    }

    /** Removes the parameter set with the local row id [id]. */
    fun deleteById(id: Long) {
        write("DELETE FROM param WHERE _id = ?", id)
    }

    /** Stores [entry] as a new row and returns its local row id (also set on the entry). */
    fun insert(entry: ParamEntry): Long {
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val id = AppDatabaseHolder.insertParam(entry)
            database.setTransactionSuccessful()
            return id
        } finally {
            database.endTransaction()
        }
    }

    private fun write(sql: String, vararg args: Any) {
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            database.openHelper.writableDatabase().execSQL(sql, args)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
