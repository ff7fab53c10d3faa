/*
 * Two Robolectric checks on the work map's entry rules. Signed out, the third entry starts
 * MineActivity with the login action instead of the map. Signed in, two cloud fields are first
 * listed online near the phone; then the map is left, the network is dropped and the list is
 * opened again, which must show the same two names. The online pass must finish first so the
 * offline pass has fields to find.
 */
package com.ixdenix.ags.map

import account.DroneApiRepository
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.block2.BlockState
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.ui.mine.MineActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The rules the work map's jobs (22-23) rest on. */
@RunWith(AppTestRunner::class)
class MapWorkRulesTest {
    /**
     * Waits for any block search to end and destroys every work map still open, so each test
     * starts clean.
     */
    @After
    fun end() = MapWorkTest.endApp()

    @Test
    fun loggedOutTheThirdEntryOpensTheLoginPageInstead() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.third_entry).performClick()
        MapWorkTest.idle()

        // Robolectric records the started intent instead of launching it; a missing action extra
        // reads as 0.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(MineActivity::class.java.name, started.component!!.className)
        assertEquals(R.id.action_to_loginFragment, started.getIntExtra("action", 0))
    }

    /** Fields seen nearby once are kept on the device: offline they are listed from there. */
    @Test
    fun offlineTheFieldsSeenBeforeAreListedFromTheDevice() {
        TestUser.signIn()
        runBlocking {
            DroneApiRepository.createBlock(MapWorkTest.square("Hill field", 30.2745, 120.1555))
            DroneApiRepository.createBlock(MapWorkTest.square("Pond field", 30.2735, 120.1545))
        }
        val online = MapWorkTest.openFieldList()
        MapWorkTest.phoneAt(30.2741, 120.1551)
        // The search must end (BlockState.active false) before leaving, or the offline pass may
        // find nothing kept.
        MapWorkTest.waitFor { MapWorkTest.listedNames(online).size >= 2 && !BlockState.active }

        MapWorkTest.leave(online)
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Null capabilities for the active network make the shadow report no connection; the
        // broadcast lets the app notice.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, null)
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        val offline = MapWorkTest.openFieldList()
        // A fresh fix at the same point starts the search on the new map.
        MapWorkTest.phoneAt(30.2741, 120.1551)
        MapWorkTest.waitFor { MapWorkTest.listedNames(offline).size >= 2 && !BlockState.active }

        assertEquals(setOf("Hill field", "Pond field"), MapWorkTest.listedNames(offline).toSet())
    }
}
