/*
 * Acquires and releases statements from a StatementPool whose SQL inserts into team, against an
 * in-memory database built the way the app builds it. The pool hands out one shared statement.
 * While that statement is held, acquireStatement returns a separate one, and only after
 * releaseStatement does the shared one come back. Acquiring on the main thread throws.
 */
package app.database

import androidx.test.core.app.ApplicationProvider
import app.block.AppDatabaseHolder
import app.names.FqName
import com.ixdenix.ags.repo.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** L3: the shared write statement (Room's SharedSQLiteStatement, StatementPool mode 0) over the app's SQLite database. */
@RunWith(RobolectricTestRunner::class)
class StatementPoolTest {
    // built as AgsApp builds it, in memory
    private val db = AppDatabaseHolder.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, null).build()
    private val pool = object : StatementPool(db) {
        // Any read of session fails the test at once.
        override val session: FqName get() = throw UnsupportedOperationException()
        override fun getSql() = "INSERT INTO team (team_id, team_name) VALUES (?, ?)"
    }

    /**
     * Reads every inserted name in row order, proving that both statements wrote to the same
     * table.
     */
    private fun teamNames(): List<String> = db.openHelper.writableDatabase().query("SELECT team_name FROM team ORDER BY _id", arrayOf<Any?>())
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    @Test
    fun theSharedStatementInsertsAndIsHandedOutOnceAtATime() = runBlocking(Dispatchers.IO) {
        // Under Robolectric the test thread is the main thread, which acquireStatement refuses, so
        // runBlocking on Dispatchers.IO runs this body elsewhere.
        val shared = pool.acquireStatement()
        shared.bindLong(1, 11)
        shared.bindString(2, "north")
        // executeInsert returns the new row id, which is 1 for the first row of an empty table and
        // 2 for the next.
        assertEquals(1L, shared.executeInsert())
        // while it is held, a second caller gets a statement of its own
        val other = pool.acquireStatement()
        assertNotSame(shared, other)
        other.bindLong(1, 12)
        other.bindString(2, "south")
        assertEquals(2L, other.executeInsert())
        pool.releaseStatement(other)
        // Releasing the extra statement does not free the shared one, which is still held, so a
        // fresh statement comes out.
        assertNotSame(shared, pool.acquireStatement())
        pool.releaseStatement(shared)
        // Once the shared statement is released, it is the one handed out again.
        assertSame(shared, pool.acquireStatement())
        assertEquals(listOf("north", "south"), teamNames())
    }

    @Test(expected = IllegalStateException::class)
    fun theMainThreadIsRefused() {
        // This runs on Robolectric's main thread, so the call must throw.
        pool.acquireStatement()
    }
}
