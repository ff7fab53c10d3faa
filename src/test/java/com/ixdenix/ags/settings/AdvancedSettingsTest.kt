package com.ixdenix.ags.settings

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import app.blocks.AppState
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.advancedSettings.AdvancedSettingsActivity
import com.ixdenix.ags.ui.widget.NumberEditorView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import java.time.Duration

/**
 * Job 40: the advanced flight settings, opened from the super settings on the work map: a row shows
 * the drone's parameter, and an edited or stepped value, confirmed, is written to the drone.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AdvancedSettingsTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun anEditedFlightSettingReachesTheDrone() {
        val sim = TestDrone.start()
        val row = flightSettingsRow(sim)
        assertEquals(1450f, row.currentValue, 0f)
        enter(row, "1500")
        Screens.clickText(Screens.popups().last(), row.context.getString(android.R.string.ok))
        TestUser.waitFor("parameter 51 on the drone") { (java.lang.Float.intBitsToFloat(sim.param(51)) == 1500f).takeIf { it } }
    }

    /** The row holds a typed value at its range's end (1100-1650); a cancelled edit goes back to the drone's value. */
    @Test
    fun anOutOfRangeValueIsHeldAtTheLimitAndACancelledEditGoesBack() {
        val sim = TestDrone.start()
        val row = flightSettingsRow(sim)
        val before = row.currentValue
        enter(row, "2000")
        assertEquals(1650f, row.currentValue, 0f)
        Screens.clickText(Screens.popups().last(), row.context.getString(android.R.string.cancel))
        assertEquals(before, row.currentValue, 0f)
        MapWorkTest.waitFor(2) { false }
        assertEquals(before, java.lang.Float.intBitsToFloat(sim.param(51)), 0f)
    }

    /** + on row 2 (parameter 52, 10-30, step 1), touched as the page takes touches: a tap steps the drone's 20 to 21, sent on OK; held, it steps to 30 and stops there. */
    @Test
    fun plusStepsTheValueByItsStepUpToItsRangesEnd() {
        val sim = TestDrone.start()
        val row = flightSettingsRow(sim, 2)
        press(row.binding.plusButton, 0)
        assertEquals(21f, row.currentValue, 0f)
        Screens.clickText(Screens.popups().last(), row.context.getString(android.R.string.ok))
        TestUser.waitFor("parameter 52 on the drone") { (java.lang.Float.intBitsToFloat(sim.param(52)) == 21f).takeIf { it } }
        press(row.binding.plusButton, 3)
        assertEquals(30f, row.currentValue, 0f)
        assertFalse(row.binding.plusButton.isEnabled)
    }

    /** A touch on + of row 2 that the scrolling page takes over (the button gets CANCEL, not UP) steps nothing and asks nothing. */
    @Test
    fun aTouchThePageTakesOverLeavesTheValue() {
        val sim = TestDrone.start()
        val row = flightSettingsRow(sim, 2)
        val before = row.currentValue
        val popups = Screens.popups().size
        press(row.binding.plusButton, 0, MotionEvent.ACTION_CANCEL)
        assertEquals(before, row.currentValue, 0f)
        assertEquals(popups, Screens.popups().size)
    }

    /** A finger on [button] for [seconds] (0: a tap), the main looper's clock running meanwhile; [end] CANCEL: the page took the touch over. */
    private fun press(button: View, seconds: Long, end: Int = MotionEvent.ACTION_UP) {
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        button.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), end, 1f, 1f, 0))
        TestUser.idle()
    }

    /**
     * The super settings' advanced row opens the advanced settings on the flight settings page; its
     * row with editor [id] (1 the second row) shows the drone's parameter (50 + id) once the drone's table has come.
     */
    private fun flightSettingsRow(sim: stubs.dronesim.DroneSim, id: Int = 1): NumberEditorView {
        TestUser.signIn()
        val map = MapWorkTest.openWorkMap()
        TestUser.waitFor("the drone link") { AppState.drone }
        openSettings(map, 6)
        Screens.clickText(Screens.screen(map), map.getString(R.string.config_page_auto_calib_param))
        val started = shadowOf(map).nextStartedActivity
        assertEquals(AdvancedSettingsActivity::class.java.name, started.component!!.className)
        val settings = Robolectric.buildActivity(AdvancedSettingsActivity::class.java, started).setup().get()
        val value = java.lang.Float.intBitsToFloat(sim.param(50 + id))
        return TestUser.waitFor("the drone's value in row $id") {
            (MapWorkTest.findView(settings) { it is NumberEditorView && it.id == id } as NumberEditorView?)?.takeIf { it.currentValue == value }
        }
    }

    /** Types [text] into the row's field and presses the keyboard's done key: the confirm popup opens. */
    private fun enter(row: NumberEditorView, text: String) {
        row.binding.valueEdit.setText(text)
        row.binding.valueEdit.onEditorAction(EditorInfo.IME_ACTION_DONE)
        TestUser.idle()
    }

    companion object {
        /** The work map's settings button opens the settings on the page last left (appEFT settingState): [section]. */
        fun openSettings(map: Activity, section: Int) {
            map.getSharedPreferences("appEFT", 0).edit().putInt("settingState", section).commit()
            map.findViewById<View>(R.id.status_icon).performClick()
            MapWorkTest.idle()
        }
    }
}
