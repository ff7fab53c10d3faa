package com.ixdenix.ags.settings

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.blocks.AppState
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.setting.setcion.Setting2Fragment
import app.drone.MainMapActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication

/** Job 35: the work map's settings button opens the drone settings panel; its sections switch; a value written reaches the drone and reads back the same. Job 37: its sensor page. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DroneSettingsTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun settingsButtonOpensThePanelAndASwitchOffReachesTheDrone() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = openSettings()
        val panel = (map as MainMapActivity).settingFragment!!.requireView()
        val title = panel.findViewById<TextView>(R.id.section_title)
        val tabs = listOf(R.id.section_general to R.string.radar_setting, R.id.section_super to R.string.super_setting,
            R.id.section_advanced to R.string.constant_setting, R.id.section_flight to R.string.flight_setting)
        for ((tab, name) in tabs) {
            panel.findViewById<View>(tab).performClick()
            TestUser.idle()
            assertEquals(map.getString(name), title.text.toString())
            assertTrue(panel.findViewById<View>(tab).isSelected)
        }
        // the flight section: its manual-focus row is on while the drone's parameter 16 is not 13.8; turned off, it writes 13.8
        val row = row(panel, map.getString(R.string.tv_settings_ir_manual_focus))
        val switch = find(row) { it is SwitchCompat } as SwitchCompat
        if (!switch.isChecked) switch.performClick()
        switch.performClick()
        TestUser.idle()
        TestUser.waitFor("parameter 16 on the drone") { java.lang.Float.intBitsToFloat(sim.param(16)).takeIf { it == 13.8f } }
        // the write is acknowledged and the link reads the table again: the app holds the new value
        TestUser.waitFor("the drone's table in the app") { AppState.droneData.value?.takeIf { it.scoreAt(16) == 13.8f } }
        assertFalse(switch.isChecked)
        // the sensitivity (parameter 12, which the app writes as a float): 12 entered is on the drone, and still reads 12
        // once the write made the app read the drone's table again
        val sensitivity = map.getString(R.string.tv_switch_gimbal_sensitive)
        val edit = find(row(panel, sensitivity)) { it is android.widget.EditText } as android.widget.EditText
        edit.setText("12")
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        TestUser.waitFor("parameter 12 on the drone") { java.lang.Float.intBitsToFloat(sim.param(12)).takeIf { it == 12f } }
        TestUser.waitFor("the drone's table read again") { AppState.droneData.value?.takeIf { it.scoreAt(12) == 12f } }
        TestUser.idle()
        assertEquals("12", (find(row(panel, sensitivity)) { it is android.widget.EditText } as android.widget.TextView).text.toString())
        // the radar tab (section 3): its radar calibration row is enabled by the status the drone's terrain
        // radar reports in its device block (1, working)
        panel.findViewById<View>(R.id.section_profile).performClick()
        TestUser.waitFor("the terrain radar's report") { AppState.terrainData.value }
        TestUser.idle()
        assertEquals(map.getString(R.string.sector_setting), title.text.toString())
        val calib = row(panel, map.getString(R.string.caption_radar_calib))
        assertTrue((find(calib) { it is SwitchCompat } as SwitchCompat).isEnabled)
    }

    @Test
    fun stickModeLinkOpensTheSensorPageWhoseInputsAndSwitchReachTheDrone() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = openSettings() as MainMapActivity
        val panel = map.settingFragment!!.requireView()
        panel.findViewById<View>(R.id.section_flight).performClick()
        TestUser.idle()
        // the flight section's stick mode link pushes section 10, the sensor page, under the flight title
        find(row(panel, map.getString(R.string.stick_mode))) { it.hasOnClickListeners() }!!.performClick()
        TestUser.idle()
        assertEquals(map.getString(R.string.flight_setting), panel.findViewById<TextView>(R.id.section_title).text.toString())
        // its first input, typed and entered, writes parameter 20; its switch turned on writes the sensor switch (0x15) as 1
        val input = panel.findViewById<View>(R.id.val_2)
        val edit = find(input) { it is android.widget.EditText } as android.widget.EditText
        edit.setText("3.5")
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE)
        TestUser.waitFor("parameter 20 on the drone") { java.lang.Float.intBitsToFloat(sim.param(20)).takeIf { it == 3.5f } }
        panel.findViewById<SwitchCompat>(R.id.toggle_switch).performClick()
        TestUser.waitFor("the sensor switch on the drone") { sim.transcript().lastOrNull { it.startsWith("<= param 21 = 1") } }
    }

    companion object {
        /** The work map opened from MainActivity's third entry, the drone linked, and its settings button tapped. */
        fun openSettings(): Activity {
            val map = MapWorkTest.openWorkMap()
            TestUser.waitFor("the drone link") { AppState.drone }
            TestUser.click(map, "status_icon")
            TestUser.waitFor("the settings panel") { (map as MainMapActivity).settingFragment?.view }
            return map
        }

        fun find(v: View, test: (View) -> Boolean): View? = if (test(v)) v else
            (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

        /** The list row of the section shown whose title is [text]. */
        fun row(panel: View, text: String): View {
            val list = panel.findViewById<android.view.ViewGroup>(R.id.section_container).getChildAt(0) as RecyclerView
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 20000)
            var v: View = Screens.findText(list, text) ?: throw AssertionError("no \"$text\" in ${Screens.texts(list)}")
            while (v.parent !== list) v = v.parent as View
            return v
        }
    }
}
