package com.ixdenix.ags.map

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.block.AppDatabaseHolder
import app.blocks.AppState
import app.breakpoint.PumpUtils
import app.blocks.DroneController
import app.marker.MarkerItem
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.map.MapWorkTest.Companion.currentPage
import com.ixdenix.ags.map.MapWorkTest.Companion.openWorkMap
import com.ixdenix.ags.map.MapWorkTest.Companion.waitFor
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.ui.work.WorkParamFragment
import com.ixdenix.ags.ui.workManagement.BlockManagementTest
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.work.ABFragment
import app.drone.MainMapActivity
import androidx.navigation.fragment.findNavController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 29 on the drone stand-in: the start button of the route page sends the planned route up
 * (RouteTask: the work parameters, then the waylines). The route comes as the route calculation,
 * behind SecurityChecker.test2(), posts it.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class FlyWorkTest {
    @After
    fun end() {
        MapWorkTest.endApp()
        RCSDKManager.disconnectRC()
    }

    @Test
    fun theStartButtonSendsThePlannedRouteToTheDrone() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = openWorkMap() as FragmentActivity
        waitFor(20) { AppState.drone != null }
        openRoutePage(map)
        map.findViewById<View>(R.id.label_native).performClick()
        // The upload's parameter steps are each acknowledged before the first wayline goes up, and
        // each wayline's acknowledgement (kind 33) brings the next, to the last.
        waitFor(20) { sim.routePoints() == 4 }
        assertTrue(sim.transcript().any { it.startsWith("<= wayline 1/4 30.2742000,120.1552000") })
        assertTrue(sim.transcript().any { it.startsWith("<= wayline 4/4 30.2742000,120.1553000") })
    }

    /** Job 29 with the link lost: the unanswered parameter step ends the upload, which sends no route once the link is back. */
    @Test
    fun anUnansweredParameterStepEndsTheUpload() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = openWorkMap() as MainMapActivity
        waitFor(20) { AppState.drone != null }
        openRoutePage(map)
        val waylines = sim.transcript().count { it.startsWith("<= wayline") }
        sim.setLinkUp(false)
        map.findViewById<View>(R.id.label_native).performClick()
        waitFor(20) { map.droneViewModel.runningTask == null }
        sim.setLinkUp(true)
        waitFor(3) { false }
        assertEquals(null, map.droneViewModel.runningTask)
        assertEquals(waylines, sim.transcript().count { it.startsWith("<= wayline") })
        // the next test's app holds no plan (the work page would take this one)
        AppState.currentPlan = null
        AppState.blockPlan = null
    }

    /**
     * Job 29, the mission: on the ground the route page's start is off; once the pilot has armed the
     * drone (its attitude reports the air flag) it is on and starts the route work (command 16/22).
     * Back on the map holds the drone (hover, command 6), which reports its break point (message 14)
     * to the route page; the page shown again ("again") starts the work once more, and the drone
     * goes on from where it stopped.
     */
    @Test
    fun theMissionTakesOffPausesAndResumesFromItsBreakPoint() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = openWorkMap() as MainMapActivity
        waitFor(20) { AppState.drone != null && AppState.attitudeLiveData.value != null }
        val page = openRoutePage(map)
        val start = map.findViewById<View>(R.id.label_native)
        assertFalse(start.isEnabled)
        sim.setArmed(true)
        waitFor(10) { start.isEnabled }
        assertTrue(start.isEnabled)
        start.performClick()
        waitFor(40) { sim.routePoints() == 4 && sim.mode() == 8 && sim.position()[2] > 2.5 && sim.transcript().any { it.startsWith("<= command 16 22") } && sim.routeIndex() >= 2 }
        assertEquals(8, sim.mode())
        assertTrue(sim.routeIndex() >= 2)
        map.onBackPressed()
        waitFor(5) { sim.mode() == 6 }
        assertEquals(6, sim.mode())
        val held = sim.position()
        val index = sim.routeIndex()
        // the drone reports where it stopped (message 14, its break point): the route page takes
        // it as the point and index the work resumes from
        waitFor(5) { page.routeState().resumeIndex == index + 1 }
        val breakPoint = AppState.breakPointLive.value!!
        assertEquals(index, breakPoint.bkI.toInt())
        assertEquals(held[0], breakPoint.bkH, 1e-6)
        assertEquals(held[1], breakPoint.bkK, 1e-6)
        Thread.sleep(1000)
        assertEquals(held[0], sim.position()[0], 1e-6)
        // the person comes back to the page (the exit question left unanswered) and starts again
        MapWorkTest.opened.last().pause().resume()
        MapWorkTest.idle()
        val starts = sim.transcript().count { it.startsWith("<= command 16 22") }
        start.performClick()
        waitFor(20) { sim.mode() == 8 && sim.transcript().count { it.startsWith("<= command 16 22") } == starts + 1 }
        assertEquals(8, sim.mode())
        assertTrue(sim.routeIndex() >= index && index >= 2)
        sim.setArmed(false)
    }

    /**
     * Job 29, the return: the route flown to its end, the drone flies home by itself. Its attitude
     * reports tell the map so (flight mode 7/19), which then draws the line to its home point, and
     * the status bar counts its flight time (mm:ss).
     */
    @Test
    fun theFlownRouteEndsWithTheDroneFlyingHome() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = openWorkMap() as MainMapActivity
        waitFor(20) { AppState.drone != null && AppState.attitudeLiveData.value != null }
        openRoutePage(map)
        val start = map.findViewById<View>(R.id.label_native)
        sim.setArmed(true)
        waitFor(10) { start.isEnabled }
        start.performClick()
        waitFor(60) { map.droneCanvas.dashLine != null }
        assertTrue(sim.routeIndex() >= 4)
        assertTrue(map.droneCanvas.dashLine === map.pendingRoute)
        val texts = com.ixdenix.ags.ui.Screens.texts(com.ixdenix.ags.ui.Screens.screen(map))
        assertTrue(texts.toString(), texts.any { Regex("00:[0-5][0-9]").matches(it) && it != "00:00" })
        sim.setArmed(false)
    }

    /**
     * Job 29, after a lost connection: work that ended with the app lost ("isLostConAppCrash", as
     * the crash handler records it) is offered again on the work map; confirming opens the work
     * page (the one that lists the drone's break points to resume from), which takes the break
     * point the drone reports when it is held. The lost work's plan (stored with its block) has a
     * track: the page shows the block's work area, and a parameter written meanwhile (the drone
     * answers with its parameter table) leaves the page running.
     */
    @Test
    fun workLostWithTheAppIsResumedOnTheWorkPage() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val block = com.ixdenix.ags.model.BlockPlan(0L, 0, 0, "Lost field", arrayOf(doubleArrayOf(120.1551, 30.2741, 120.1555, 30.2741, 120.1555, 30.2745)),
            DoubleArray(0), 1f, "", 0L, 0, 0L, 0L, null, null)
        block.workArea = 12.5
        block.localPlanId = AppDatabaseHolder.insertPlan(Plan(0L, 0L, 0, 4f, 3f, 5f, 1f, 1f, null, arrayOf("30.27420,120.15520,0,0", "30.27440,120.15520,1,0")), false)
        val app = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.app.Application>()
        app.getSharedPreferences("configEFT", 0).edit().putBoolean("isLostConAppCrash", true)
            .putLong("isLostConAppCrashBlockId", AppDatabaseHolder.insertBlock(block)).apply()
        val map = openWorkMap()
        com.ixdenix.ags.ui.Screens.clickText(com.ixdenix.ags.ui.Screens.popups().last(), map.getString(android.R.string.ok))
        MapWorkTest.idle()
        assertTrue(currentPage(map).toString(), currentPage(map) is com.ixdenix.ags.ui.work.WorkFragment)
        waitFor(20) { AppState.drone != null }
        // the valve minimum as the route upload writes it (the stand-in keeps its parameters for the
        // later tests; pointA's wait needs parameter 62 unset); the drone answers with a new table
        val table = AppState.droneData.value
        AppState.drone!!.setSpeedParams(104, 1000)
        waitFor(10) { AppState.droneData.value !== table }
        val area = PumpUtils.formatArea(map, 12.5f)
        waitFor(5) { (map as MainMapActivity).binding.statusText.text.toString() == area }
        assertEquals(area, (map as MainMapActivity).binding.statusText.text.toString())
        // the drone in the air is held (back on the map) and reports its break point: the work page
        // takes it as the point its work resumes from
        val page = currentPage(map) as com.ixdenix.ags.ui.work.WorkFragment
        sim.placeAt(30.27430, 120.15540)
        sim.setArmed(true)
        waitFor(10) { DroneController.flying.value == true }
        map.onBackPressed()
        waitFor(10) { page.routeViewModel.lastPoint != null }
        assertEquals(30.27430, page.routeViewModel.lastPoint!!.lat, 1e-6)
        assertEquals(1, page.routeViewModel.pointIndex)
        sim.setArmed(false)
    }

    /**
     * Job 15 (and 3, 13, 16): the North field's route planned (behind the licence check) on the work
     * map, the pilot takes off and lands (the stand-in armed and disarmed, as with the RC); the landing
     * stores the sortie (SortieRecorder on the air flag), the work map shows its summary
     * (MainMapActivity.onSortie: flight time) and AgsApp.onSortie uploads it (createSortie): the cloud
     * holds it as the user's, with the drone's serial, its track and the field as the cloud knows it.
     * The field, flown on, is then refused a plain delete on the block page (the work-data hint) and
     * removed by the forced one.
     */
    @Test
    fun aLandedFlightShowsItsSummaryAndReachesTheCloud() {
        val sim = TestDrone.start()
        val (map, _) = PlanWorkTest.plannedRoute()
        (currentPage(map) as com.ixdenix.ags.ui.work.PlanFragment).binding!!.confirmButton.performClick()
        waitFor(5) { currentPage(map) is WorkParamFragment }
        val block = AppState.blockPlan!!
        waitFor(20) { AppState.drone != null && AppState.versionState.value != null }
        sim.setArmed(true)
        waitFor(10) { app.blocks.DroneController.flying.value == true }
        waitFor(3) { false } // three seconds in the air
        sim.setArmed(false)
        waitFor(10) { com.ixdenix.ags.ui.Screens.popups().isNotEmpty() }
        val texts = com.ixdenix.ags.ui.Screens.texts(com.ixdenix.ags.ui.Screens.popups().last())
        val sortie = TestUser.waitFor("the sortie in the cloud") {
            com.google.gson.JsonParser.parseString(java.nio.file.Files.readString(TestUser.dataDir().resolve("state.json"))).asJsonObject
                .getAsJsonArray("sorties").map { it.asJsonObject }.firstOrNull { it["droneId"].asString == "SIM0000001" }
        }
        assertEquals(session.UserSession.user!!.userId, sortie["userId"].asLong)
        val seconds = sortie["duration"].asLong / 1000
        assertTrue(sortie.toString(), seconds in 3..6)
        assertTrue(texts.toString(), app.breakpoint.PumpUtils.formatDuration(seconds, true) in texts)
        assertTrue(sortie.toString(), sortie["track"].asString.split(';').size >= 3)
        assertTrue(block.blockId != 0L)
        assertEquals(block.blockId, sortie["remoteBlockId"].asLong)

        val blocks = BlockManagementTest.openBlocks()
        BlockManagementTest.deleteFromDetails(blocks, "North field", 1)
        // the cloud refuses (599: the block has work data) and the app asks again
        val hint = blocks.getString(R.string.task_delete_auth_hint)
        val popup = TestUser.waitFor("the work-data hint") { Screens.popups().lastOrNull { Screens.findText(it, hint) != null } }
        assertEquals(listOf("North field"), BlockManagementTest.blocksOnCloud())
        Screens.clickText(popup, blocks.getString(android.R.string.ok))
        TestUser.waitFor("North field force-deleted") { BlockManagementTest.blocksOnCloud().takeIf { it.isEmpty() } }
        // the app's process ends here: the next test's app holds no plan (the work page would take this one)
        AppState.currentPlan = null
        AppState.blockPlan = null
    }

    /** The field picked on the block list (its boundary set), its route page opened and the route as the guarded calculation posts it. */
    private fun openRoutePage(map: FragmentActivity): WorkParamFragment {
        MapWorkTest.boxRow(map, map.getString(R.string.main_map_activity_0844))
        AppState.currentPlan = Plan(1L, 1L, 0, 4f, 3f, 5f, 1f, 1f, null)
        val blocks = currentPage(map) as BlocksFragment
        blocks.setBoundary(arrayOf(doubleArrayOf(120.1551, 30.2741, 120.1555, 30.2741, 120.1555, 30.2745, 120.1551, 30.2745)), null)
        blocks.findNavController().navigate(R.id.action_blocks_to_route)
        MapWorkTest.idle()
        val page = currentPage(map) as WorkParamFragment
        val route = listOf(
            MarkerItem(30.27420, 120.15520, false, 0), MarkerItem(30.27440, 120.15520, true, 0),
            MarkerItem(30.27440, 120.15530, false, 0), MarkerItem(30.27420, 120.15530, true, 0)
        )
        page.routeViewModel.routeLiveData.value = ArrayList(route)
        MapWorkTest.idle()
        return page
    }

    /**
     * Jobs 30 and 22: on the A/B page the drone's marker follows the position the drone reports,
     * the status bar shows its link quality and the radar panel its attitude and radar, and point A is recorded where the drone stands (message 12, slot 1).
     */
    @Test
    fun pointAIsRecordedWhereTheDroneStands() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = openWorkMap() as MainMapActivity
        waitFor(20) { AppState.drone != null }
        // The box menu's A/B row (mode 1): the A/B page inside the A/B-manual page
        MapWorkTest.boxRow(map, "A/B")
        assertTrue(currentPage(map)!!.childFragmentManager.findFragmentById(R.id.ab_manual_layout) is ABFragment)
        sim.placeAt(30.27420, 120.15520)
        waitFor(10) { map.droneCanvas.dronePosition?.let { Math.abs(it.lat - 30.27420) < 1e-6 } == true }
        assertEquals(120.15520, map.droneCanvas.dronePosition!!.lng, 1e-6)
        // The status bar's signal bars show the link quality the drone reports (message 109).
        val signal = map.findViewById<com.ixdenix.api.widget.SignalView>(R.id.signal)
        waitFor(10) { signal.signal == sim.linkQuality() }
        assertEquals(sim.linkQuality(), signal.signal)
        // The map's radar panel follows the drone's attitude report (the stand-in's 18 satellites) and
        // its parameter table (parameter 62, bit 2: a radar is fitted, so the radar view shows its reading).
        val sats = map.getString(R.string.change_observer, "18")
        waitFor(10) { sats in Screens.texts(Screens.screen(map)) }
        assertTrue(sats in Screens.texts(Screens.screen(map)))
        AppState.drone!!.setSpeedParams(62, 2)
        val radar = MapWorkTest.findView(map) { it is com.ixdenix.ags.ui.widget.RadarView } as com.ixdenix.ags.ui.widget.RadarView
        waitFor(10) { radar.leftHasValue == 2 }
        assertEquals(2, radar.leftHasValue)
        map.findViewById<View>(R.id.row_static).performClick()

        waitFor(10) { sim.transcript().any { it.startsWith("<= A/B point 1") } }
        assertTrue(sim.transcript().contains("<= A/B point 1 30.2742000,120.1552000"))
        val guide = AppState.drone!!.flightState
        assertTrue(guide.pointA != null)
    }
}
