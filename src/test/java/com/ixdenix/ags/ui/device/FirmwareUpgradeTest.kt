package com.ixdenix.ags.ui.device

import android.os.Environment
import android.view.View
import app.blocks.AppState
import app.common.prefix
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.ui.MapActivity
import com.ixdenix.ags.ui.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.nio.ByteBuffer
import java.nio.file.Files
import java.util.zip.CRC32

/**
 * Job 42: the profile page's OTA entry opens the device page; its flight-controller row finds a newer
 * FMU firmware on the upgrade server, downloads it, uploads it to the drone over the link, and the
 * drone then reports the new version.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FirmwareUpgradeTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun theDroneRunsTheNewFirmwareTheAppFound() {
        val sim = TestDrone.start()
        val page = openFirmwarePage()
        publish(8, image(8))
        upgradeFmu(page)
        TestUser.waitFor("the drone's new version in the app") { AppState.versionState.value?.minor?.takeIf { it == 8 } }
        assertEquals(8, sim.fcVersion())
    }

    /** A download whose CRC does not match is refused by the drone: it keeps its version. */
    @Test
    fun aCorruptImageIsRefused() {
        val sim = TestDrone.start()
        val page = openFirmwarePage()
        val bad = image(9).also { it[10] = (it[10] + 1).toByte() }
        publish(9, bad)
        upgradeFmu(page)
        TestUser.waitFor("the refusal") { sim.transcript().lastOrNull { it.contains("refused") } }
        MapWorkTest.waitFor(1) { false }
        assertEquals(7, sim.fcVersion())
        assertEquals(7, AppState.versionState.value!!.minor)
    }

    /**
     * The front radar's row opens the radar upgrade popup; its upgrade button finds a newer radar
     * image on the upgrade server, downloads it and uploads it over the link (device 51), and the
     * drone then reports the new radar version. The popup reads the link state as a Boolean and shows
     * the radars' self-check.
     */
    @Test
    fun theFrontRadarRunsTheNewFirmwareThePopupFound() {
        val sim = TestDrone.start()
        val page = openFirmwarePage()
        val dir = Files.createDirectories(TestUser.dataDir().resolve("upgrade"))
        Files.write(dir.resolve("radar-f-240401.bin"), image(240401))
        Files.writeString(dir.resolve("eft2-e-radar-f-07.txt"),
            """{"version": 240401, "content": "radar 240401", "url": "http://upgrade.example/upgrade/radar-f-240401.bin"}""")
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        page.onItemSelected(2)
        val popup = TestUser.waitFor("the radar upgrade popup") { Screens.popups().lastOrNull()?.findViewById<View>(R.id.unit_high) }
        // The drone's radar self-check (message 15): its front and rear radars passed, it has no side radar.
        val done = popup.context.getString(R.string.common_done)
        TestUser.waitFor("the radar self-check") { Screens.texts(popup.rootView).count { it == done }.takeIf { it == 2 } }
        popup.performClick()
        TestUser.waitFor("the drone's new radar version") { sim.frontRadarVersion().takeIf { it == "E10V240401" } }
        TestUser.waitFor("the new version in the app") { AppState.versionState.value?.hardware?.takeIf { it == "E10V240401" } }
    }

    /** Main -> mine entry -> profile's OTA -> MapActivity's device page -> the flight-controller row. */
    private fun openFirmwarePage(): FCFragment2 {
        TestUser.signIn()
        val mine = TestUser.openProfile()
        TestUser.click(mine, "ota")
        val started = shadowOf(mine).nextStartedActivity
        assertEquals(MapActivity::class.java.name, started.component!!.className)
        val map = Robolectric.buildActivity(MapActivity::class.java, started).setup().get()
        TestUser.waitFor("the drone's version") { AppState.versionState.value }
        Screens.clickText(Screens.screen(map), map.getString(R.string.transmitter))
        TestUser.idle()
        return TestUser.waitFor("the flight-controller page") { page(map) as? FCFragment2 }
    }

    private fun page(map: MapActivity) =
        (map.supportFragmentManager.findFragmentById(R.id.f_pageContainer) as androidx.navigation.fragment.NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** The FMU row's upgrade: the newer version's notice, then the upload confirmation, both accepted. */
    private fun upgradeFmu(page: FCFragment2) {
        page.onItemAction(0)
        repeat(2) {
            val ok = page.getString(android.R.string.ok)
            TestUser.waitFor("a confirmation") { Screens.popups().lastOrNull()?.takeIf { Screens.findText(it, ok) != null } }
            Screens.clickText(Screens.popups().last(), ok)
            TestUser.idle()
            MapWorkTest.waitFor(1) { false }
        }
    }

    /** A stand-in image: its version first, its CRC-32 last. */
    private fun image(version: Int): ByteArray {
        val body = ByteBuffer.allocate(4 + 1000).putInt(version).array().also { for (i in 4 until it.size) it[i] = (i * 7).toByte() }
        val crc = CRC32().apply { update(body) }
        return body + ByteBuffer.allocate(4).putInt(crc.value.toInt()).array()
    }

    /** Publishes the FMU firmware on the upgrade server as its publisher would: the image and its record. */
    private fun publish(version: Int, image: ByteArray) {
        val dir = Files.createDirectories(TestUser.dataDir().resolve("upgrade"))
        Files.write(dir.resolve("fmu-$version.bin"), image)
        Files.writeString(dir.resolve("$prefix-v9-fmu.txt"),
            """{"version": $version, "content": "FMU $version", "url": "http://upgrade.example/upgrade/fmu-$version.bin"}""")
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
    }
}
