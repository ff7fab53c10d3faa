package com.ixdenix.ags.settings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import app.blocks.AppState
import app.calibration.ConfirmClickListener
import app.drone.MainMapActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 37: the controller tab's load link opens the weight section with the drone's max load and model;
 * its calibration sends the weight on the scale to the drone, and its load cell row a cell's factor.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class WeightCalibrationTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun weightSectionCalibratesTheLoadCellsOnTheDrone() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap() as MainMapActivity
        TestUser.waitFor("the drone link") { AppState.drone }
        // the settings open on the page last left: the controller tab; its load link is item 12
        AdvancedSettingsTest.openSettings(map, 2)
        PumpCalibrationTest.openControllerLink(map, 12)
        val panel = map.settingFragment!!.requireView()
        assertEquals(map.getString(R.string.fly_weight_setting), panel.findViewById<TextView>(R.id.section_title).text.toString())
        // the drone's table: parameter 69, the max load in 100 g units (400), and 70, the model chosen (Z50)
        TestUser.waitFor("the drone's max load") { panel.findViewById<TextView>(R.id.weight_max_load).text.toString().takeIf { it == "40.0kg" } }
        assertTrue(Screens.texts(panel.findViewById(R.id.weight_source_group)).contains("Z50"))
        // the calibration row, 2.5 kg on the scale typed in, start: command 21 in grams, then the completion page
        panel.findViewById<View>(R.id.weight_title).performClick()
        TestUser.idle()
        val popup = TestUser.waitFor("the weight calibration popup") { Screens.popups().lastOrNull { it.findViewById<View>(R.id.rightButton) != null } }
        (DroneSettingsTest.find(popup) { it is EditText } as EditText).setText("2.5")
        popup.findViewById<View>(R.id.rightButton).performClick()
        TestUser.waitFor("the result") { popup.findViewById<TextView>(R.id.titleText).text.toString().takeIf { it == map.getString(R.string.status_complete) } }
        assertTrue(sim.transcript().contains("<= command 21 2500"))
        val calib = (shadowOf(popup.findViewById<View>(R.id.leftButton)).onClickListener as ConfirmClickListener).calibView
        popup.findViewById<View>(R.id.leftButton).performClick()
        TestUser.idle()
        // closed, the popup's lifecycle has ended
        assertEquals(Lifecycle.State.DESTROYED, calib.lifecycle.currentState)
        // the load cell row: cell 1's factor k, sent as k << 4 | cell, marked done when the drone has it
        panel.findViewById<View>(R.id.weight_subtitle).performClick()
        TestUser.idle()
        val cells = TestUser.waitFor("the load cell popup") { Screens.popups().lastOrNull { it.findViewById<View>(R.id.value_one) != null } }
        cells.findViewById<EditText>(R.id.input_one).setText("25")
        cells.findViewById<View>(R.id.value_one).performClick()
        TestUser.waitFor("cell 1 done") { cells.findViewById<TextView>(R.id.value_one).text.toString().takeIf { it == map.getString(R.string.str_done) } }
        assertEquals(25, sim.loadCellK()[0])
    }
}
