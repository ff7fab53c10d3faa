package com.ixdenix.ags.ui.device

import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.mine.MineActivity
import app.device2.DeviceModel
import app.drone.MainMapActivity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenix.ags.settings.DroneSettingsTest
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 20 on the drone stand-in: the work map's device button opens the device page (MineActivity on
 * the graph 2131820549); its flight-controller row and page show what the drone reported.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DeviceStatusTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun deviceButtonShowsTheConnectedDronesControllerAndRc() {
        TestDrone.start()
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap()
        TestUser.click(map, "box_remote")
        val mine = Robolectric.buildActivity(MineActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
        val device = TestUser.page(mine) as DeviceManageFragment
        TestUser.waitFor("the drone's serial on the device page") {
            Screens.texts(device.requireView()).takeIf { "SIM0000001" in it }
        }
        // the flight controller's page: its serial and minor version, the obstacle radars' versions
        Screens.clickText(device.requireView(), mine.getString(R.string.transmitter))
        val fc = allRows((TestUser.page(mine) as FCFragment2).requireView())
        assert(fc.containsAll(listOf("SIM0000001", "7", "E10V240301", "E20V240301"))) { fc }
        // the devices the drone announced (message 26, the device list): the radars' and pumps' serials,
        // the pumps' versions and the GNSS's (which the list's observer shows unformatted)
        assert(fc.containsAll(listOf("SIMRADAR-F001", "SIMRADAR-R001", "SIMPUMP-0001", "SIMPUMP-0002", "V1.2.3.4", "01000100"))) { fc }
        back(mine)
        // the remote controller's page: the RC's model
        Screens.clickText((TestUser.page(mine) as DeviceManageFragment).requireView(), mine.getString(R.string.device__rc))
        val rc = Screens.texts((TestUser.page(mine) as RCFragment).requireView())
        assert(mine.getString(R.string.device_hardware_version, DeviceModel.getModel()) in rc) { rc }
        back(mine)
        Screens.clickText((TestUser.page(mine) as DeviceManageFragment).requireView(), mine.getString(R.string.app_version))
        assertTrue(TestUser.page(mine) is BatteryFragment)
    }

    /**
     * The drone's battery pack (message 8): its serial on the device page's battery row; its cycles,
     * temperature and cell voltages in the settings panel's battery section.
     */
    @Test
    fun theConnectedDronesBatteryShows() {
        TestDrone.start()
        TestUser.signIn()
        val map = DroneSettingsTest.openSettings()
        TestUser.click(map, "box_remote")
        val mine = Robolectric.buildActivity(MineActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
        TestUser.waitFor("the pack's serial on the battery row") {
            Screens.texts((TestUser.page(mine) as DeviceManageFragment).requireView()).takeIf { "SIMBAT-0001" in it }
        }
        val panel = (map as MainMapActivity).settingFragment!!.requireView()
        panel.findViewById<View>(R.id.section_advanced).performClick()
        TestUser.idle()
        val row = TestUser.waitFor("the battery section's pack") { runCatching { DroneSettingsTest.row(panel, "SIMBAT-0001") }.getOrNull() }
        val texts = Screens.texts(row)
        // 37 cycles, 28.0 degrees, 14 cells of about 4 V
        assert(texts.containsAll(listOf("37", "28.0")) && texts.count { it.matches(Regex("4\\.\\d\\d")) } == 14) { texts }
    }

    /** The texts of every row of the page's list, laid out tall enough for all of them. */
    private fun allRows(page: View): List<String> {
        fun list(v: View): RecyclerView? = v as? RecyclerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }
        val rows = list(page)!!
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1000, 20000)
        return Screens.texts(page)
    }

    private fun back(activity: MineActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
        TestUser.idle()
    }
}
