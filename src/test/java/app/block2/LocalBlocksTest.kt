/*
 * Saves one block as user 7 into an in-memory Room database, then loads the block plans back
 * through the loadBlocks flow extension. It checks the plan's id, name and boundary, and that user
 * 8 and no user get nothing. The test writes the shared state.userInfo, so the After step clears
 * it for later tests.
 */
package app.block2

import androidx.test.core.app.ApplicationProvider
import app.block.AppDatabaseHolder
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.UserInfo
import com.ixdenix.ags.repo.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 17 (blocks stored only on the device) rests on a saved block loading back for its own user. */
@RunWith(RobolectricTestRunner::class)
class LocalBlocksTest {
    /**
     * Runs even when an assertion fails, so a logged-in user cannot leak into another test.
     */
    @After
    fun logOut() {
        state.userInfo = null
    }

    private suspend fun loadAll(): List<BlockPlan> {
        val loaded = ArrayList<List<BlockPlan>>()
        // loadBlocks emits into this collector, and single() fails unless exactly one list was
        // emitted.
        FlowCollector<List<BlockPlan>> { loaded += it }.loadBlocks()
        return loaded.single()
    }

    @Test
    fun aSavedBlockLoadsBackForItsUserOnly() = runBlocking(Dispatchers.IO) {
        // built as AgsApp builds it, in memory
        AppDatabaseHolder.database =
            AppDatabaseHolder.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, null).build()
        state.userInfo = UserInfo(userId = 7)
        val ring = arrayOf(doubleArrayOf(30.0, 120.0, 32.0, 122.0))
        val saved = ArrayList<List<Long>>()
        saveBlocksSuspend(listOf(Block(0, 1, "east", ring, DoubleArray(0), 2.5f, null, null, null)), FlowCollector { saved += it })

        val plan = loadAll().single()
        // The one id saveBlocksSuspend handed back for the block must be the loaded plan's
        // localBlockId.
        assertEquals(saved.single().single(), plan.localBlockId)
        assertEquals("east", plan.blockName)
        assertArrayEquals(ring[0], plan.boundary[0], 1e-9)

        state.userInfo = UserInfo(userId = 8)
        assertTrue(loadAll().isEmpty())
        state.userInfo = null
        assertTrue(loadAll().isEmpty())
    }
}
