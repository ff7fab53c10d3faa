package com.ixdenix.ags.settings

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.blocks.AppState
import app.eft.ui.ActionRowHolder
import android.widget.TextView
import com.galbedex.rcsdk.RCSDKManager
import com.github.mikephil.charting.charts.LineChart
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.ui.Screens
import app.drone.MainMapActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication

/** Job 36: the controller tab's pump link opens the pump section; its calibration runs the pump calibration on the drone and shows the result; its line pump shows the drone's pump curve. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PumpCalibrationTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun pumpSectionCalibratesThePumpOnTheDrone() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = DroneSettingsTest.openSettings() as MainMapActivity
        val panel = map.settingFragment!!.requireView()
        openControllerLink(map, 13)
        assertEquals(map.getString(R.string.pump_setting), panel.findViewById<TextView>(R.id.section_title).text.toString())
        assertNotEquals("1.01~0.05(L/min)", panel.findViewById<TextView>(R.id.flowRangeText).text.toString())
        val calib = panel.findViewById<View>(R.id.calibText)
        assertTrue(calib.isShown)
        calib.performClick()
        TestUser.idle()
        val popup = TestUser.waitFor("the pump calibration popup") { Screens.popups().lastOrNull { it.findViewById<View>(R.id.rightButton) != null } }
        // the start button shows its word on the screen, below the popup's steps, where a finger reaches it
        val start = popup.findViewById<TextView>(R.id.rightButton)
        assertEquals(map.getString(R.string.devconfig_update), start.text.toString())
        assertTrue(start.isShown && start.isEnabled && start.getGlobalVisibleRect(Rect()))
        start.performClick()
        TestUser.waitFor("the result") { popup.findViewById<TextView>(R.id.titleText).text.toString().takeIf { it == map.getString(R.string.status_complete) } }
        // the drone's new line (pump 1: gain 1.01, offset 0.05, message 37) is the section's flow range
        TestUser.waitFor("the calibrated flow range") { panel.findViewById<TextView>(R.id.flowRangeText).text.toString().takeIf { it == "1.01~0.05(L/min)" } }
        assertTrue(sim.transcript().contains("<= command 28 257"))
        // the devices the drone announced (message 26) show the pump settings' limit panels
        val settings = panel.findViewById<View>(R.id.pumpSettingsText)
        assertTrue(settings.isShown)
        settings.performClick()
        val limits = TestUser.waitFor("the pump settings") { Screens.popups().lastOrNull { it.findViewById<View>(R.id.topPanel) != null } }
        assertTrue(limits.findViewById<View>(R.id.topPanel).isShown && limits.findViewById<View>(R.id.bottomPanel).isShown)
    }

    /** On a Z70 the pump section's line pump opens the pump curve: after the origin, the six points (rpm, flow to two decimals) of the curve the drone reports for its pump. */
    @Test
    fun linePumpShowsTheDronesPumpCurve() {
        val sim = TestDrone.start()
        sim.setModel("Z70")
        try {
            TestUser.signIn()
            val map = DroneSettingsTest.openSettings() as MainMapActivity
            TestUser.waitFor("the drone's model") { AppState.droneInfo.value?.text?.takeIf { it == "Z70" } }
            openControllerLink(map, 13)
            val line = map.settingFragment!!.requireView().findViewById<View>(R.id.linePumpText)
            assertTrue(line.isShown)
            line.performClick()
            val chart = TestUser.waitFor("the pump curve") { Screens.popups().firstNotNullOfOrNull { (it.findViewById<View>(R.id.chart) as? LineChart)?.data } }
            val shown = chart.dataSets.single().entries
            val curve = listOf(doubleArrayOf(0.0, 0.0)) + sim.pumpCurve()
            assertEquals(curve.map { it[0].toFloat() }, shown.map { it.x })
            curve.zip(shown).forEach { (point, entry) -> assertEquals(point[1], entry.y.toDouble(), 0.006) }
        } finally {
            sim.setModel("Z50")
        }
    }

    companion object {
        /** The controller tab, then its link row [type] (PanelController: 12 the load section, 13 the pump section). */
        fun openControllerLink(map: MainMapActivity, type: Int) {
            val panel = map.settingFragment!!.requireView()
            panel.findViewById<View>(R.id.section_eq_paths).performClick()
            TestUser.idle()
            // the panel's rows read alike here; the links are told apart by their item type
            DroneSettingsTest.row(panel, map.getString(R.string.panel_controller_05d3))
            val list = panel.findViewById<ViewGroup>(R.id.section_container).getChildAt(0) as RecyclerView
            (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
                .first { it is ActionRowHolder && it.item?.type == type }.itemView.performClick()
            TestUser.idle()
        }
    }
}
