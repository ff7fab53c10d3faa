package com.ixdenix.ags.settings

import android.widget.TextView
import app.blocks.AppState
import app.blocks.ConnectionManager2
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.ui.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import stubs.cloudapi.NtripCaster

/**
 * Job 39: the network RTK source set on the settings' base-station page; the caster's corrections
 * go over the link to the drone.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RtkSettingsTest {
    private val caster = NtripCaster.start(0, "RTCM32", "rover1", "secret")

    @After
    fun end() {
        ConnectionManager2.connection?.close()
        caster.close()
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun theCastersCorrectionsReachTheDrone() {
        val sim = TestDrone.start()
        val map = saveNtripAccount("secret")

        TestUser.waitFor("corrections on the drone") { sim.rtcmReceived().takeIf { it.size >= 50 } }
        val received = sim.rtcmReceived()
        // The caster's RTCM 3 frames (message 1005, 25 bytes each) as it sent them, whole and in order.
        assertEquals(0xD3.toByte(), received[0])
        assertTrue(received.indices.all { received[it] == received[it % 25] })
        assertEquals("rover1/secret/RTCM32/${caster.port()}/127.0.0.1", map.getSharedPreferences("configEFT", 0).getString("ntrip", null))
    }

    /** The caster refuses a wrong password: nothing reaches the drone. */
    @Test
    fun aRefusedAccountSendsTheDroneNothing() {
        val sim = TestDrone.start()
        val before = sim.rtcmReceived().size
        saveNtripAccount("wrong")
        MapWorkTest.waitFor(4) { false }
        assertEquals(0L, caster.bytesSent())
        assertEquals(before, sim.rtcmReceived().size)
    }

    /** A long account (a mail address as the user) goes to the caster whole, in one Authorization line. */
    @Test
    fun aLongAccountGoesInOneAuthorizationLine() {
        val account = "rover1.north-field@farm-cooperative.example:secret-caster-word"
        val request = app.ntrip.NtripClient.buildAuthRequest("RTCM32", account.substringBefore(':'), account.substringAfter(':'))
        val auth = request.lines().first { it.startsWith("Authorization: Basic ") }.removePrefix("Authorization: Basic ")
        assertEquals(account, String(java.util.Base64.getDecoder().decode(auth)))
    }

    /** Signs in, opens the settings' base-station page on the work map, picks NTRIP and saves the caster's account. */
    private fun saveNtripAccount(password: String): android.app.Activity {
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap()
        TestUser.waitFor("the drone link") { AppState.drone }
        AdvancedSettingsTest.openSettings(map, 4)
        Screens.clickText(Screens.screen(map), "NTRIP")
        fun type(id: Int, text: String) { map.findViewById<TextView>(id).text = text }
        type(R.id.rtk_user, "rover1")
        type(R.id.rtk_password, password)
        type(R.id.rtk_name, "RTCM32")
        type(R.id.rtk_ip, "127.0.0.1")
        type(R.id.rtk_port, caster.port().toString())
        // Save is reached as a person reaches it: the tab's rows scroll where the section is shorter than them.
        val save = map.findViewById<TextView>(R.id.rtk_save)
        assertTrue("Save shows on the screen and is enabled", Screens.onScreen(save) && save.isEnabled)
        save.performClick()
        MapWorkTest.idle()
        return map
    }
}
