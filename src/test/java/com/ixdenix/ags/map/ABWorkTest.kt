package com.ixdenix.ags.map

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Lifecycle
import app.blocks.AppState
import app.core.AbInfo
import app.drone.MainMapActivity
import app.drone2.PumpParamView
import app.geo.Projection
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest.Companion.currentPage
import com.ixdenix.ags.map.MapWorkTest.Companion.openWorkMap
import com.ixdenix.ags.map.MapWorkTest.Companion.waitFor
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.work.ManualFragment
import com.ixdenix.ags.view.widget.Input2View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import stubs.dronesim.DroneSim
import kotlin.math.abs
import kotlin.math.sign

/** Jobs 30 and 31 on the drone stand-in: A/B-line work and manual work, opened from the work map's box menu. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ABWorkTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    /**
     * Job 30: the pilot flies the drone by hand; on the A/B page point A is recorded where it flies,
     * the drone reports A recorded and the B step's row comes on; its card slid to the end shows B's
     * row, and B is recorded where the drone flies next: the drone gets both, and the passes parallel
     * to A-B are drawn one spray width apart on one side. The A/B work started (its card slid), the
     * direction button sends the other side to the drone, and the passes move there.
     */
    @Test
    fun abLinesFromTwoRecordedPointsShiftToTheOtherSide() {
        val (sim, map) = openPage("A/B")
        // the spray width one metre more on the page's parameter box: the drone takes it, and the
        // page reads it back from the drone's parameter table
        val width = map.findViewById<Input2View>(R.id.ab_width)
        press(width.findViewById(R.id.increase_button))
        val guide = AppState.drone!!.flightState
        waitFor(10) { guide.offsetDistance == width.getValueFloat() }
        assertTrue(sim.transcript().contains("<= param 23 = ${width.getValueFloat()} (float)"))
        droneAt(sim, map, 30.27420, 120.15520)
        tap(map, R.id.row_static)
        waitFor(10) { map.findViewById<View>(R.id.row_break).isEnabled }
        tap(map, R.id.row_break)
        slide()
        droneAt(sim, map, 30.27420, 120.15560)
        tap(map, R.id.row_switch)

        // the drone's record of B, and again with the headings the page sent after it
        waitFor(10) { (guide.pathData.value?.size ?: 0) > 2 && sim.transcript().count { it.contains("A/B record 2") } == 2 }
        assertTrue(sim.transcript().contains("<= A/B point 1 30.2742000,120.1552000"))
        assertTrue(sim.transcript().contains("<= A/B point 3 30.2742000,120.1556000"))
        val passes = guide.pathData.value!!
        // A, B, then the passes, each parallel to A-B (an east-west line here)
        assertEquals(30.27420, passes[1].lat, 1e-7)
        assertEquals(passes[2].lat, passes[3].lat, 1e-7)
        val side = sign(passes[2].lat - 30.27420)
        assertTrue(side != 0.0)
        // one spray width apart (metres along the meridian, as the page's projection counts them)
        assertEquals(width.getValueFloat().toDouble(), abs(passes[2].lat - passes[0].lat) * Projection.METERS_PER_DEGREE, 1e-3)
        assertEquals(abs(passes[2].lat - passes[0].lat) * 2, abs(passes[4].lat - passes[0].lat), 1e-7)

        tap(map, R.id.row_final)
        slide()
        waitFor(10) { map.findViewById<View>(R.id.row_class).isEnabled }
        tap(map, R.id.row_class)
        val otherSide = { sim.transcript().any { it.startsWith("<= A/B headings") && it.endsWith("mode 1") } }
        waitFor(10) { otherSide() && sign(guide.pathData.value!![2].lat - 30.27420) == -side }
        assertTrue(otherSide())
        assertEquals(-side, sign(guide.pathData.value!![2].lat - 30.27420), 0.0)
        sim.setArmed(false)
    }

    /**
     * Job 30: the drone's A/B records as it flies: A and B on an east-west line, the first pass's
     * start (the passes are laid out), then a record on the first pass with new headings: the
     * passes are laid out again from there, the first pass ending at the foot of the perpendicular
     * from the drone.
     */
    @Test
    fun aRecordWithNewHeadingsEndsTheFirstPassUnderTheDrone() {
        openPage("A/B")
        val guide = AppState.drone!!.flightState
        waitFor(10) { guide.offsetDistance > 0 }
        record(1, 30.27420, 120.15520, 5f)
        record(2, 30.27420, 120.15560, 5f)
        record(3, 30.27425, 120.15560, 5f)
        record(4, 30.27426, 120.15540, 10f)

        val passes = guide.pathData.value!!
        assertEquals(passes[2].lat, passes[3].lat, 1e-9)
        assertEquals(120.15540, passes[3].lng, 1e-9)
    }

    /**
     * Job 30: records without headings (the parser's -1000) lay the passes out parallel to A-B; the
     * drone drifting off the last pass lays further passes out beyond it, one spray width apart.
     */
    @Test
    fun aDriftOffTheLastPassLaysFurtherPassesBeyondIt() {
        val (_, map) = openPage("A/B")
        val width = map.findViewById<Input2View>(R.id.ab_width)
        press(width.findViewById(R.id.increase_button))
        val guide = AppState.drone!!.flightState
        waitFor(10) { guide.offsetDistance == width.getValueFloat() }
        record(1, 30.27420, 120.15520, -1000f)
        record(2, 30.27420, 120.15560, -1000f)
        record(3, 30.27425, 120.15560, -1000f)
        val last = guide.pathData.value!!.size // the record of the last pass's end
        record(last, 30.27420, 120.15540, -1000f)
        record(last, 30.27420, 120.15540, -1000f)

        val passes = guide.pathData.value!!
        assertEquals(2 * last - 2, passes.size)
        assertEquals(width.getValueFloat().toDouble(), (passes[last].lat - passes[last - 1].lat) * Projection.METERS_PER_DEGREE, 1e-3)
    }

    /**
     * Job 31: the box menu's manual row opens the manual page; the speed limit and the spray amount
     * set on its parameter box reach the drone as its parameters 16 and 34. The menu's route row
     * then leads back to the field list (action_to_navi).
     */
    @Test
    fun manualPageSendsTheSpeedLimitAndSprayAmount() {
        val (sim, map) = openPage("Manual")
        assertTrue(currentPage(map)!!.childFragmentManager.findFragmentById(R.id.ab_manual_layout) is ManualFragment)
        val limit = map.findViewById<Input2View>(R.id.input_two)
        press(limit.findViewById(R.id.decrease_button))
        val amount = map.findViewById<Input2View>(R.id.input_five)
        press(amount.findViewById(R.id.decrease_button))

        waitFor(10) { sim.transcript().any { it.startsWith("<= param 34 ") } }
        assertTrue(sim.transcript().contains("<= param 16 = ${limit.getValueFloat()} (float)"))
        assertTrue(sim.transcript().contains("<= param 34 = ${amount.getValueFloat() / 1000f} (float)"))

        // the box menu's route row leads back to the field list, where route work starts
        val panel = map.findViewById<PumpParamView>(R.id.paramLayout)
        MapWorkTest.boxRow(map, map.getString(R.string.main_map_activity_0844))
        assertTrue(currentPage(map).toString(), currentPage(map) is BlocksFragment)
        // the manual page's parameter box left the window with it: its lifecycle has ended
        assertEquals(Lifecycle.State.DESTROYED, panel.lifecycle.currentState)
    }

    /** Job 31: the manual page's speed limit switched off sends the drone 13.8, its value for no limit. */
    @Test
    fun manualPageSpeedLimitSwitchedOffReachesTheDrone() {
        val (sim, map) = openPage("Manual")
        tap(map, R.id.toggle_switch)
        waitFor(10) { sim.transcript().contains("<= param 16 = 13.8 (float)") }
        assertTrue(sim.transcript().contains("<= param 16 = 13.8 (float)"))
    }

    /** The work map on the drone stand-in, and the box menu's row [row] ("A/B", "Manual") picked. */
    private fun openPage(row: String): Pair<DroneSim, MainMapActivity> {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = openWorkMap() as MainMapActivity
        waitFor(20) { AppState.drone != null }
        MapWorkTest.boxRow(map, row)
        return sim to map
    }

    /** The pilot has flown the drone by hand to (lat, lng) and the map's drone marker shows it there. */
    private fun droneAt(sim: DroneSim, map: MainMapActivity, lat: Double, lng: Double) {
        sim.flyBy(lat, lng)
        waitFor(10) { map.droneCanvas.dronePosition?.let { abs(it.lat - lat) < 1e-6 && abs(it.lng - lng) < 1e-6 } == true }
    }

    /** The drone's A/B record [n] at (lat, lng), with heading [yaw] for A and B, as the link hands it on. */
    private fun record(n: Int, lat: Double, lng: Double, yaw: Float) {
        AppState.abLive.value = AbInfo().apply { abCount = n.toShort(); abLat = lat; abLon = lng; ab1 = yaw; ab2 = yaw }
        MapWorkTest.idle()
    }

    /** A tap on the page's row [id], which shows and is enabled. */
    private fun tap(map: MainMapActivity, id: Int) {
        val row = map.findViewById<View>(id)
        assertTrue(map.resources.getResourceEntryName(id) + " shows and is enabled", row.isShown && row.isEnabled)
        row.performClick()
        MapWorkTest.idle()
    }

    /** The open card's slide run to its end: its icon held until the card closes (about 3 s). */
    private fun slide() {
        val card = Screens.popups().last()
        val icon = card.findViewById<View>(R.id.iconImage)
        val t = SystemClock.uptimeMillis()
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        waitFor(6) { !card.isShown }
        icon.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertTrue("the card's slide ran to its end", !card.isShown)
        MapWorkTest.idle()
    }

    /** A short press of [button] (Input2View steps on the release). */
    private fun press(button: View) {
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0f, 0f, 0))
        TestUser.idle()
    }
}
