package com.ixdenix.ags.ui.device

import android.content.Intent
import android.os.Environment
import android.view.View
import app.blocks.AppState
import app.blocks.VersionChecker
import app.common.prefix
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.PermissionJobTest
import com.ixdenix.ags.Publisher
import com.ixdenix.ags.activity.MainActivity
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import java.io.File
import java.nio.file.Files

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
        Publisher.publishAll("fmu=8")
        upgradeFmu(page)
        TestUser.waitFor("the drone's new version in the app") { AppState.versionState.value?.minor?.takeIf { it == 8 } }
        assertEquals(8, sim.fcVersion())
    }

    /** A download whose CRC does not match is refused by the drone: it keeps its version, and the app says so. */
    @Test
    fun aCorruptImageIsRefused() {
        val sim = TestDrone.start()
        val page = openFirmwarePage()
        val bad = Publisher.image(9).also { it[10] = (it[10] + 1).toByte() }
        Publisher.publish("$prefix-v9-fmu.txt", 9, "fmu-9.bin", bad)
        upgradeFmu(page)
        TestUser.waitFor("the refusal") { sim.transcript().lastOrNull { it.contains("refused") } }
        MapWorkTest.waitFor(1) { false }
        assertEquals(7, sim.fcVersion())
        assertEquals(7, AppState.versionState.value!!.minor)
        TestUser.waitFor("the refusal shown") { Screens.popups().lastOrNull()?.let { Screens.findText(it, "Illegal Firmware") } }
    }

    /**
     * The front radar's row opens the radar upgrade popup; its upgrade button finds a newer radar
     * image on the upgrade server, downloads it and uploads it over the link (device 51), and the
     * drone then reports the new radar version. The popup reads the link state as a Boolean and shows
     * the radars' self-check (message 15): the button waits while a radar checks itself, as the front
     * radar does once it runs its new image.
     */
    @Test
    fun theFrontRadarRunsTheNewFirmwareThePopupFound() {
        val sim = TestDrone.start()
        val page = openFirmwarePage()
        Publisher.publishAll("radar=240401")
        page.onItemSelected(2)
        val button = TestUser.waitFor("the radar upgrade popup") { Screens.popups().lastOrNull()?.findViewById<View>(R.id.unit_high) }
        // no radar checks itself (message 15): the rows show no check running and the button is enabled
        val done = button.context.getString(R.string.common_done)
        TestUser.waitFor("the radars at rest") { button.takeIf { it.isEnabled } }
        assertEquals(0, Screens.texts(button.rootView).count { it == done })
        button.performClick()
        TestUser.waitFor("the drone's new radar version") { sim.frontRadarVersion().takeIf { it == "E10V240401" } }
        TestUser.waitFor("the new version in the app") { AppState.versionState.value?.hardware?.takeIf { it == "E10V240401" } }
        // on its new image the front radar checks itself: the row opens the popup anew, which shows that check and waits
        page.onItemSelected(2)
        val again = TestUser.waitFor("the popup anew") { Screens.popups().lastOrNull()?.findViewById<View>(R.id.unit_high)?.takeIf { it !== button } }
        TestUser.waitFor("the front radar's self-check") { again.takeIf { Screens.texts(it.rootView).count { t -> t == done } == 1 } }
        assertEquals(false, again.isEnabled)
        TestUser.waitFor("the front radar at rest") { again.takeIf { it.isEnabled } }
    }

    /** The rear radar's row: its upgrade finds the rear radar's own image and uploads it as device 52. */
    @Test
    fun theRearRadarRunsItsOwnNewFirmware() {
        TestDrone.start()
        val page = openFirmwarePage()
        Publisher.publish("eft2-e-radar-b-07.txt", 240402, "bradar-240402.bin", Publisher.image(240402))
        page.onItemSelected(3)
        val button = TestUser.waitFor("the radar upgrade popup") { Screens.popups().lastOrNull()?.findViewById<View>(R.id.unit_high) }
        TestUser.waitFor("the radars at rest") { button.takeIf { it.isEnabled } }
        button.performClick()
        TestUser.waitFor("the rear radar's new version in the app") { AppState.versionState.value?.firmware?.takeIf { it == "E20V240402" } }
    }

    /** A front radar that reports a version shorter than its four-character prefix ("E10"): its popup still opens. */
    @Test
    fun aShortRadarVersionStillOpensThePopup() {
        TestDrone.start()
        val page = openFirmwarePage()
        AppState.versionState.value!!.hardware = "E10"
        page.onItemSelected(2)
        val button = TestUser.waitFor("the radar upgrade popup") { Screens.popups().lastOrNull()?.findViewById<View>(R.id.unit_high) }
        assertEquals(button.context.getString(R.string.popup_radar_upgrade), (button as android.widget.TextView).text.toString())
    }

    /**
     * The app's own update: with a newer app published, the start-up offer's OK downloads it into the
     * public Download folder and hands it to the system installer through the app's file provider.
     */
    @Test
    fun theStartUpOfferHandsTheNewAppToTheInstaller() {
        TestUser.startCloud()
        Publisher.publishAll("app=2")
        // as on a phone, the public folders (Download) lie in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(*PermissionJobTest.PERMISSIONS)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val ok = main.getString(android.R.string.ok)
        val offer = TestUser.waitFor("the update offer") { Screens.popups().lastOrNull()?.takeIf { Screens.findText(it, ok) != null } }
        Screens.clickText(offer, ok)
        val install = TestUser.waitFor("the installer") { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.ixdenix.ags2eft2.fileprovider", install.data!!.authority)
        assertEquals("ags 2", File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ags.apk").readText())
    }

    /** An app record giving its version as text (as the firmware list gives its versions) is no newer app: the start-up check ends offering nothing. */
    @Test
    fun anAppRecordWithATextVersionOffersNothing() {
        TestUser.startCloud()
        Publisher.publishAll("app=2")
        val record = TestUser.dataDir().resolve("upgrade/${VersionChecker.agsFileName}")
        Files.writeString(record, Files.readString(record).replace("\"version\": 2", "\"version\": \"2\""))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*PermissionJobTest.PERMISSIONS)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestUser.waitFor("the version check's end") { (main.droneViewModel.runningTask == null).takeIf { it } }
        assertEquals(null, Screens.popups().firstNotNullOfOrNull { Screens.findText(it, main.getString(android.R.string.ok)) })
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
}
