/*
 * Tests that queued sorties reach the cloud. Each test signs in a fresh user, inserts a sortie row
 * with its own drone string, and then starts an upload, either with the connectivity broadcast
 * from TestUser.online or by invoking OnConfirmListener with that row. It then polls until the
 * row's uploaded column is 1 and the drone string appears under sorties in the cloud's state.json.
 * The drone strings differ between tests so that a sortie left over from another test cannot
 * match.
 */
package com.ixdenix.ags

import android.app.Application
import android.content.Intent
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.block.AppDatabaseHolder
import app.blocks.AppState
import app.ui.lambda2.OnConfirmListener
import com.google.gson.JsonParser
import com.ixdenix.ags.model.BlockPlan
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.model.UserInfo
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files

/**
 * Job 3: the sorties queued in the app's sortie table go to the cloud when the network comes back
 * (AgsApp's connectivity receiver) or when a recorded sortie is posted on EventBus (AgsApp.onSortie).
 */
@RunWith(AppTestRunner::class)
class SyncJobTest {
    /**
     * A getter, so the application context is fetched again on each use.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var user: UserInfo

    @Before
    fun signIn() {
        user = TestUser.signIn()
    }

    @Test
    fun networkBackUploadsQueuedSorties() {
        val id = queueSortie("SYNC-NET")
        TestUser.online()
        waitFor { uploaded(id) }
        assertTrue(cloudDrones().contains("SYNC-NET"))
    }

    @Test
    fun networkBackReloadsTheCurrentPlan() {
        // A field with one three-point outline; its database id is stored back on it so that the
        // reloaded plan can be matched.
        val block = BlockPlan(0L, 0, 1, "SYNC-FIELD", arrayOf(doubleArrayOf(30.0, 120.0, 30.001, 120.0, 30.0, 120.001)), doubleArrayOf(), 1f, "", 0L, 0, 0L, 0L, null, null)
        block.localBlockId = AppDatabaseHolder.insertBlock(block)
        AppState.currentBlockPlan = block
        TestUser.online()
        // Passes only once a plan update carries both the inserted id and the field name.
        waitFor { AppState.planUpdates.any { it.localBlockId == block.localBlockId && it.blockName == "SYNC-FIELD" } }
    }

    @Test
    fun aPostedSortieIsUploaded() {
        val id = queueSortie("SYNC-EVENT")
        // single fails unless exactly one row waiting for upload has this id.
        OnConfirmListener(28, AppDatabaseHolder.findSortiesToUpload().single { it.id == id }).invoke(null)
        waitFor { uploaded(id) }
        assertTrue(cloudDrones().contains("SYNC-EVENT"))
    }

    @Test
    fun withoutNetworkTheSortieStaysQueued() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Setting null capabilities on the active network makes the device look offline before the
        // broadcast goes out.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        val id = queueSortie("SYNC-OFFLINE")
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // About one second of idling, so this only shows that nothing was uploaded within that
        // time.
        repeat(20) { Thread.sleep(50); TestUser.idle() }
        assertFalse(uploaded(id))
        assertFalse(cloudDrones().contains("SYNC-OFFLINE"))
    }

    /** A sortie as the flight recorder stores it (SortieRecorder, AppDatabaseHolder.insertSortie): not uploaded yet. */
    private fun queueSortie(drone: String): Long = AppDatabaseHolder.insertSortie(
        Sortie(0, 0, 5f, 1, 2.5f, 1200f, "", "", "", 0, 0, 0, 0, "", drone, System.currentTimeMillis(), 300, 100, 800, 0, user.userId))

    /**
     * Returns false when no row has the id, because moveToFirst then fails.
     */
    private fun uploaded(id: Long): Boolean =
        AppDatabaseHolder.database.openHelper.writableDatabase().sqLiteDatabase
            .rawQuery("SELECT uploaded FROM sortie WHERE _id = ?", arrayOf(id.toString()))
            .use { it.moveToFirst() && it.getInt(0) == 1 }

    /** The drones of the sorties the cloud stand-in holds. */
    private fun cloudDrones(): List<String> =
        JsonParser.parseString(Files.readString(TestUser.dataDir().resolve("state.json"))).asJsonObject
            .getAsJsonArray("sorties").map { it.asJsonObject.get("droneId").asString }

    /**
     * takeIf turns false into null, so TestUser.waitFor keeps polling until the check holds or its
     * 10 s run out.
     */
    private fun waitFor(done: () -> Boolean) = TestUser.waitFor("upload") { done().takeIf { it } }
}
