package com.ixdenix.ags.map

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.blocks.AppState
import app.marker.MarkerItem
import com.galbedex.rcsdk.RCSDKManager
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestDrone
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.map.MapWorkTest.Companion.currentPage
import com.ixdenix.ags.map.MapWorkTest.Companion.openWorkMap
import com.ixdenix.ags.map.MapWorkTest.Companion.waitFor
import com.ixdenix.ags.model.Plan
import com.ixdenix.ags.ui.work.WorkParamFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.work.ABFragment
import app.drone.MainMapActivity
import app.drone.BoxStatusUpdater
import androidx.navigation.fragment.findNavController
import org.junit.After
import org.junit.Assert.assertEquals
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
        AppState.currentPlan = Plan(1L, 1L, 0, 4f, 3f, 5f, 1f, 1f, null)
        // The field picked on the block list: its boundary set, then its route page opened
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
        map.findViewById<View>(R.id.label_native).performClick()
        // The upload's parameter steps are each acknowledged before the first wayline goes up, and
        // each wayline's acknowledgement (kind 33) brings the next, to the last.
        waitFor(20) { sim.routePoints() == 4 }
        assertTrue(sim.transcript().any { it.startsWith("<= wayline 1/4 30.2742000,120.1552000") })
        assertTrue(sim.transcript().any { it.startsWith("<= wayline 4/4 30.2742000,120.1553000") })
    }

    /**
     * Jobs 30 and 22: on the A/B page the drone's marker follows the position the drone reports,
     * and point A is recorded where the drone stands (message 12, slot 1).
     */
    @Test
    fun pointAIsRecordedWhereTheDroneStands() {
        val sim = TestDrone.start()
        TestUser.signIn()
        val map = openWorkMap() as MainMapActivity
        waitFor(20) { AppState.drone != null }
        // The box menu's A/B row (mode 1): the A/B page inside the A/B-manual page
        BoxStatusUpdater(1, map).invoke(1, 1, true)
        MapWorkTest.idle()
        assertTrue(currentPage(map)!!.parentFragmentManager.findFragmentById(R.id.ab_manual_layout) is ABFragment)
        sim.placeAt(30.27420, 120.15520)
        waitFor(10) { map.droneCanvas.dronePosition?.let { Math.abs(it.lat - 30.27420) < 1e-6 } == true }
        assertEquals(120.15520, map.droneCanvas.dronePosition!!.lng, 1e-6)
        map.findViewById<View>(R.id.row_static).performClick()

        waitFor(10) { sim.transcript().any { it.startsWith("<= A/B point 1") } }
        assertTrue(sim.transcript().contains("<= A/B point 1 30.2742000,120.1552000"))
        val guide = AppState.drone!!.flightState
        assertTrue(guide.pointA != null)
    }
}
