package app.block

import account.GroupEntity
import com.ixdenix.ags.repo.db.AppDatabase

/**
 * DAO of the "team" table (the user's teams as last fetched from the cloud), in the shape Room
 * generates: every call runs on the database's writable connection, off the main thread.
 */
class GroupDao(private val database: AppDatabase) {

    /** Removes every stored team. */
    fun deleteAll() {
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            database.openHelper.writableDatabase().execSQL("DELETE FROM team")
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /** Stores each of [groups] as a new row, in one transaction. */
    fun insertAll(groups: List<GroupEntity>) {
        database.assertNotMainThread()
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        try {
            val db = database.openHelper.writableDatabase()
            for (group in groups) {
                db.execSQL("INSERT INTO team (team_id, team_name) VALUES (?, ?)", arrayOf<Any>(group.groupId, group.name))
            }
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }
}
