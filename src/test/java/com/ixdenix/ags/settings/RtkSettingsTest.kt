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
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap()
        MapWorkTest.waitFor { AppState.drone != null }
        AdvancedSettingsTest.openSettings(map, 4)
        val screen = Screens.screen(map)
        Screens.clickText(screen, "NTRIP")
        fun type(id: Int, text: String) { map.findViewById<TextView>(id).text = text }
        type(R.id.rtk_user, "rover1")
        type(R.id.rtk_password, "secret")
        type(R.id.rtk_name, "RTCM32")
        type(R.id.rtk_ip, "127.0.0.1")
        type(R.id.rtk_port, caster.port().toString())
        map.findViewById<TextView>(R.id.rtk_save).performClick()
        MapWorkTest.idle()

        MapWorkTest.waitFor { sim.rtcmReceived().size >= 25 }
        val received = sim.rtcmReceived()
        println("drone got ${received.size} RTCM bytes; caster sent ${caster.bytesSent()}")
        // The caster's RTCM 3 frames (message 1005, 25 bytes each) as it sent them, whole and in order.
        assertEquals(0xD3.toByte(), received[0])
        assertTrue(received.indices.all { received[it] == received[it % 25] })
        assertTrue(caster.bytesSent() >= received.size)
        assertEquals("rover1/secret/RTCM32/${caster.port()}/127.0.0.1", map.getSharedPreferences("configEFT", 0).getString("ntrip", null))
    }
}
