package com.ixdenix.ags.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.blocks.AppState
import app.drone.MainMapActivity
import app.eft.ui.MenuHolder
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.device.DeviceManageFragment
import com.ixdenix.ags.ui.device.RCFragment
import com.ixdenix.ags.ui.mine.MineActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast

/**
 * Job 38: the settings panel's first section (the RC channels) lists the channels the RC reports,
 * each with the function the drone's channel table gives it and what its stick/switch stands at
 * now; a function picked for a channel and confirmed goes to the drone's table; the joystick row
 * shows the sticks of the rocker layout chosen. The RC page's
 * button pairs the RC's radio with the drone's.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RcSettingsTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun aChannelShowsItsSwitchAndTakesTheFunctionPickedAndTheRockerLayoutShows() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap()
        TestUser.waitFor("the drone link") { AppState.drone }
        AdvancedSettingsTest.openSettings(map, 0)
        val panel = (map as MainMapActivity).settingFragment!!.requireView()
        // channel 7 (index 6) switched high: its row shows the high end of its function
        sim.setChannel(6, 200)
        TestUser.waitFor("channel 7 high") {
            DroneSettingsTest.row(panel, "7").takeIf { Screens.texts(it).any { t -> t.endsWith("high)") } }
        }
        // its function menu: the second choice (function 5), confirmed
        val row = DroneSettingsTest.row(panel, "7")
        val list = row.parent as RecyclerView
        ((list.getChildViewHolder(row) as MenuHolder).binding.fileSizeText as View).performClick()
        TestUser.frame()
        val name = map.resources.getStringArray(R.array.radar_channels)[5]
        // the menu's rows are a list, laid out here as a frame would (nothing draws the popup's window)
        val menu = DroneSettingsTest.find(Screens.popups().last()) { it is RecyclerView }!!
        menu.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        menu.layout(0, 0, 1000, 2000)
        Screens.clickText(menu, name)
        Screens.clickText(Screens.popups().last(), map.getString(android.R.string.ok))
        TestUser.waitFor("function 5 on channel 7 in the drone's table") { sim.channelFunction(6).takeIf { it == 5 } }
        TestUser.waitFor("the row showing the drone's new table") { Screens.texts(DroneSettingsTest.row(panel, "7")).takeIf { name in it } }
        // the single-rocker layout, confirmed: the joystick row shows which stick does what (pattern 34126578)
        val rocker = map.getString(R.string.joystick_config)
        Screens.clickText(DroneSettingsTest.row(panel, rocker), map.getString(R.string.single_rocker))
        Screens.clickText(Screens.popups().last(), map.getString(android.R.string.ok))
        val sticks = Screens.texts(DroneSettingsTest.row(panel, rocker))
        assertEquals(listOf("Current angle 3 up", "Current angle 3 down", "Current angle 2 up", "Current angle 2 down"), sticks.filter { it.startsWith("Current angle") }.take(4))
    }

    /**
     * On a G20 RC the RC page's button asks whether to pair; confirmed, the RC SDK sends the pairing
     * command over the RC's radio data channel (AR8030), and once the radios have paired the page
     * says so.
     */
    @Test
    fun theRcPagePairsTheRcsRadio() {
        val sim = TestDrone.start("G20")
        val before = sim.pairings()
        pairOnTheRcPage(15)
        assertEquals(before + 1, sim.pairings())
    }

    /**
     * On an H20 RC the same button pairs through the RC's air-link module on its serial port (AT
     * commands; the RC-link setting points the port at the stand-in's terminal): the SDK opens
     * pairing, closes it 15 s later, and the module reports the link that came up.
     */
    @Test
    fun theH20RcPagePairsOverTheAirLinkPort() {
        val sim = TestDrone.start("H20")
        System.setProperty("rcsdk.link.airlinkDev", sim.startAirlinkPort())
        val before = sim.pairings()
        pairOnTheRcPage(40)
        assertEquals(before + 1, sim.pairings())
    }

    /** From the work map's RC box to the RC page, its pairing button confirmed; waits for "Saved successfully". */
    private fun pairOnTheRcPage(seconds: Int) {
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap()
        TestUser.click(map, "box_remote")
        val mine = Robolectric.buildActivity(MineActivity::class.java, shadowOf(map).nextStartedActivity).setup().get()
        Screens.clickText((TestUser.page(mine) as DeviceManageFragment).requireView(), mine.getString(R.string.device__rc))
        Screens.clickText((TestUser.page(mine) as RCFragment).requireView(), mine.getString(R.string.device__generate_log))
        val ok = mine.getString(android.R.string.ok)
        Screens.clickText(TestUser.waitFor("the pairing question") { Screens.popups().lastOrNull { Screens.findText(it, ok) != null } }, ok)
        // the checker looks every 500 ms of the app's clock, which runs on here as it waits
        MapWorkTest.waitFor(seconds) { ShadowToast.getTextOfLatestToast() == mine.getString(R.string.saved_successfully) }
        assertEquals(mine.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast())
    }
}
