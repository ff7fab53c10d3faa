package com.ixdenix.ags.map

import account.DroneApiRepository
import android.view.View
import android.widget.EditText
import app.block.AppDatabaseHolder
import app.block2.BlockState
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.work.BlockMeasureFragment
import com.ixdenix.ags.ui.work.PlanFragment
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import androidx.navigation.fragment.NavHostFragment
import app.blocks.AppState
import app.route.RouteViewModel
import com.ixdenix.ags.ui.work.BlockEditFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.ixdenix.ags.ui.work.ChangeStartPointFragment
import com.ixdenix.ags.ui.work.PlanDeleteFragment
import com.ixdenix.ags.ui.work.WorkParamFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Jobs 24-28: planning the field work on the work map. */
@RunWith(AppTestRunner::class)
class PlanWorkTest {
    @After
    fun end() = MapWorkTest.endApp()

    /**
     * Job 24: the new-block button opens the measure page; the user pans the map's centre cross onto
     * each corner and adds it; the mode button's tools give the barrier, whose corners are added the
     * same way, and the area shown is the field's less the barrier. The user confirms and names the
     * block: it is created on the cloud with its barrier and stored on the device with the cloud's
     * id, and the block list shows it.
     */
    @Test
    fun measureAFieldWithABarrierByItsCorners() {
        TestUser.signIn()
        val map = MapWorkTest.openFieldList()
        MapWorkTest.phoneAt(30.2741, 120.1551)
        val barrier = listOf(30.2741 to 120.1551, 30.2741 to 120.1553, 30.2743 to 120.1553)
        measure(map, "Walked field", listOf(30.2740 to 120.1550, 30.2740 to 120.1554, 30.2744 to 120.1554, 30.2744 to 120.1550)) {
            // about 44.5 m by 38.4 m: 1709 m², 2.56 mu (the area is worked out again after each corner)
            MapWorkTest.waitFor(3) { (it.viewModel.areaLive.value ?: 0.0) > 2.0 }
            val whole = it.viewModel.areaLive.value!!
            assertEquals(2.56, whole, 0.03)
            map.findViewById<View>(R.id.layoutMode).performClick()
            MapWorkTest.idle()
            Screens.clickText(Screens.popups().last(), map.getString(R.string.menu_barrier))
            addCorners(map, it, barrier)
            // a triangle of 22.2 m by 19.2 m: 214 m², 0.32 mu
            MapWorkTest.waitFor(3) { it.viewModel.areaLive.value!! < whole - 0.1 }
            assertEquals(whole - 0.32, it.viewModel.areaLive.value!!, 0.01)
        }
        assertEquals(listOf("Walked field"), MapWorkTest.listedNames(map))

        val stored = runBlocking(Dispatchers.IO) { AppDatabaseHolder.db.blockDao().findBlocksByUserId(state.userInfo!!.userId) }.single()
        val cloud = runBlocking { DroneApiRepository.getBlock(stored.blockId) }.first!!
        assertEquals("Walked field", cloud.blockName)
        assertEquals(listOf(30.2740, 120.1550, 30.2740, 120.1554, 30.2744, 120.1554, 30.2744, 120.1550), cloud.boundary[0].toList())
        assertEquals(barrier.flatMap { listOf(it.first, it.second) }, cloud.boundary[1].toList())
        assertEquals(2.24, cloud.area.toDouble(), 0.03)
    }

    /**
     * Jobs 24/25 in one app session: the block model belongs to the activity, so a saved measure or
     * edit clears it; each saved boundary is that field's own corners (a measured field, its edit
     * saved unchanged, then a second measured field and its edit).
     */
    @Test
    fun eachSavedFieldKeepsItsOwnCorners() {
        TestUser.signIn()
        val map = MapWorkTest.openFieldList()
        MapWorkTest.phoneAt(30.2741, 120.1551)
        val a = listOf(30.2740 to 120.1550, 30.2740 to 120.1554, 30.2744 to 120.1554)
        val b = listOf(30.2750 to 120.1560, 30.2750 to 120.1564, 30.2754 to 120.1564)
        val saveUnchanged = { name: String ->
            Screens.clickText(map.findViewById(R.id.list_static), name)
            map.findViewById<View>(R.id.label_break).performClick()
            MapWorkTest.idle()
            assertEquals(name, (MapWorkTest.currentPage(map) as BlockEditFragment).block.blockName)
            map.findViewById<View>(R.id.viewConfirm).performClick()
            MapWorkTest.idle()
            Screens.popups().last().findViewById<View>(R.id.tv_email_confirm).performClick()
            MapWorkTest.waitFor { MapWorkTest.currentPage(map) is BlocksFragment && !BlockState.active }
        }
        measure(map, "Field A", a)
        saveUnchanged("Field A")
        measure(map, "Field B", b)
        saveUnchanged("Field B")

        val stored = runBlocking(Dispatchers.IO) { AppDatabaseHolder.db.blockDao().findBlocksByUserId(state.userInfo!!.userId) }
        for ((name, corners) in listOf("Field A" to a, "Field B" to b)) {
            val cloud = runBlocking { DroneApiRepository.getBlock(stored.single { it.blockName == name }.blockId) }.first!!
            assertEquals(corners.flatMap { listOf(it.first, it.second) }, cloud.boundary[0].toList())
        }
    }

    /**
     * Job 27: a listed field's new-plan button opens the plan page. The app's own route calculation
     * stops at the licence check; behind it the guarded steps plan the passes along the first edge
     * (ridge width 4 m, 5 m edge margins); the plan is confirmed, stored (DB navi) and the work
     * parameters page opens.
     */
    @Test
    fun planTheSprayRouteOfAField() {
        val (map, rv) = plannedRoute()
        assertEquals(16, rv.routeLiveData.value!!.size)
        val plan = MapWorkTest.currentPage(map) as PlanFragment
        assertTrue(plan.binding!!.confirmButton.isEnabled)
        plan.binding!!.confirmButton.performClick()
        MapWorkTest.waitFor(5) { MapWorkTest.currentPage(map) is WorkParamFragment }
        assertTrue(MapWorkTest.currentPage(map) is WorkParamFragment)
        val stored = runBlocking(Dispatchers.IO) { AppDatabaseHolder.db.naviDao().findNavi(AppState.currentPlan!!.localPlanId) }!!.toPlan()
        assertEquals(16, stored.track.size)
        assertEquals(4f, stored.width)
    }

    /**
     * Job 28: on the delete page (nothing in the tree opens it; the test navigates there from the
     * plan page) a tapped route point asks for confirmation, and the confirmed pass (its two
     * points) leaves the route.
     */
    @Test
    fun deleteAPassOfThePlannedRoute() {
        val (map, rv) = plannedRoute()
        val plan = MapWorkTest.currentPage(map)!!
        NavHostFragment.findNavController(plan).navigate(R.id.planDeleteFragment)
        MapWorkTest.idle()
        val page = MapWorkTest.currentPage(map) as PlanDeleteFragment
        page.onStringReceived("____2")
        MapWorkTest.idle()
        Screens.clickText(Screens.popups().last(), "OK")
        MapWorkTest.waitFor(5) { rv.routeLiveData.value!!.size == 14 }
        assertEquals(14, rv.routeLiveData.value!!.size)
    }

    /**
     * Job 28: on the start point page (nothing in the tree opens it; the test navigates there from
     * the plan page) a tapped route point becomes the route's selected point, and the page's start
     * button names the route's start as the start point.
     */
    @Test
    fun changeTheRoutesStartPoint() {
        val (map, rv) = plannedRoute()
        NavHostFragment.findNavController(MapWorkTest.currentPage(map)!!).navigate(R.id.changeStartPointFragment)
        MapWorkTest.idle()
        val page = MapWorkTest.currentPage(map) as ChangeStartPointFragment
        page.onStringReceived("____3")
        MapWorkTest.waitFor(2) { rv.subAreaName.value == "____3" }
        val route = rv.routeLiveData.value!!
        assertTrue(rv.selectedPoint === route[3] && route[3].selected && route.count { it.selected } == 1)
        assertEquals("____3", rv.subAreaName.value)
        page.requireView().findViewById<View>(R.id.start_button).performClick()
        MapWorkTest.idle()
        assertEquals("START", rv.subAreaName.value)
    }

    /** Job 25: a listed field's edit button opens the editor; a moved corner and a new name go to the cloud and the device's list. */
    @Test
    fun editAFieldsBoundaryAndName() {
        TestUser.signIn()
        val id = runBlocking { DroneApiRepository.createBlock(field("South field", 30.2740, 120.1550)) }
        val map = MapWorkTest.openFieldList()
        MapWorkTest.phoneAt(30.2741, 120.1551)
        MapWorkTest.waitFor { MapWorkTest.listedNames(map).isNotEmpty() && !BlockState.active }
        Screens.clickText(map.findViewById(R.id.list_static), "South field")
        map.findViewById<View>(R.id.label_break).performClick()
        MapWorkTest.idle()
        assertTrue(MapWorkTest.currentPage(map) is BlockEditFragment)
        // the last corner is dropped and the map's centre (30.2740, 120.1550) put in its place
        map.findViewById<View>(R.id.tvDeletePoint).performClick()
        map.findViewById<View>(R.id.layoutAddPoint).performClick()
        map.findViewById<View>(R.id.viewConfirm).performClick()
        MapWorkTest.idle()
        val popup = Screens.popups().last()
        assertEquals("South field", popup.findViewById<EditText>(R.id.name_view).text.toString())
        popup.findViewById<EditText>(R.id.name_view).setText("South field 2")
        popup.findViewById<View>(R.id.tv_email_confirm).performClick()
        MapWorkTest.waitFor { MapWorkTest.currentPage(map) is BlocksFragment && !BlockState.active }
        // the list shows the new name at once (the block is stored on the device too)
        assertEquals(listOf("South field 2"), MapWorkTest.listedNames(map))

        val block = runBlocking { DroneApiRepository.getBlock(id) }.first!!
        assertEquals("South field 2", block.blockName)
        val ring = block.boundary[0]
        assertEquals(8, ring.size)
        assertEquals(30.2738, ring[0], 1e-9)
        assertEquals(30.2740, ring[6], 1e-6)
        assertEquals(120.1550, ring[7], 1e-6)
    }

    companion object {
        /**
         * The new-block button, the map's centre cross put on each of [corners] and added, then the
         * block confirmed and named [name]; [check] sees the page before its confirm. Returns once
         * the block list shows the stored block.
         */
        fun measure(map: android.app.Activity, name: String, corners: List<Pair<Double, Double>>, check: (BlockMeasureFragment) -> Unit = {}) {
            map.findViewById<View>(R.id.label_catch).performClick()
            MapWorkTest.idle()
            val page = MapWorkTest.currentPage(map) as BlockMeasureFragment
            // The page redraws its block 300 ms after it opens (ActionCoroutine 22); a person taps the corners after that.
            repeat(3) { MapWorkTest.idle() }
            addCorners(map, page, corners)
            check(page)
            map.findViewById<View>(R.id.viewConfirm).performClick()
            MapWorkTest.idle()
            val popup = Screens.popups().last()
            popup.findViewById<EditText>(R.id.name_view).setText(name)
            popup.findViewById<View>(R.id.tv_email_confirm).performClick()
            MapWorkTest.waitFor { MapWorkTest.currentPage(map) is BlocksFragment && name in MapWorkTest.listedNames(map) && !BlockState.active }
        }

        /** The map's centre cross put on each of [corners] and the add button tapped, for the ring the page's tool draws. */
        fun addCorners(map: android.app.Activity, page: BlockMeasureFragment, corners: List<Pair<Double, Double>>) {
            val mapView = MapWorkTest.findView(map) { it is MapView } as MapView
            for ((lat, lng) in corners) {
                val area: Any? = page.viewModel.areaLive.value
                mapView.getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(lng, lat)).build())
                map.findViewById<View>(R.id.layoutAddPoint).performClick()
                // Each tap works the area out on a background thread, and a late result overwrites a
                // newer one: the next corner comes once this one's area is shown (from three corners on).
                MapWorkTest.waitFor(3) {
                    val now: Any? = page.viewModel.areaLive.value
                    if (page.viewModel.mainRing.size > 2) now != null && now !== area else now == null
                }
            }
        }

        /**
         * A listed field, its new-plan button (PlanFragment) and the route planned behind the
         * licence check: SecurityChecker.test2() refuses the app's setBlockAndBars/calculate, so
         * the steps they guard run directly, as calculate() runs them for plan mode 0.
         */
        fun plannedRoute(): Pair<android.app.Activity, RouteViewModel> {
            TestUser.signIn()
            runBlocking { DroneApiRepository.createBlock(field("North field", 30.2750, 120.1560)) }
            val map = MapWorkTest.openFieldList()
            MapWorkTest.phoneAt(30.2741, 120.1551)
            MapWorkTest.waitFor { MapWorkTest.listedNames(map).isNotEmpty() && !BlockState.active }
            Screens.clickText(map.findViewById(R.id.list_static), "North field")
            map.findViewById<View>(R.id.blocks_fragment_id).performClick()
            MapWorkTest.idle()
            val rv = (MapWorkTest.currentPage(map) as PlanFragment).routeViewModel
            assertNull(rv.routeLiveData.value)
            rv.projector.origin = null
            rv.buildBlockAreas(rv.emptyResult, rv.result)
            val ds = ArrayList(rv.distances.map { it.toDouble() })
            rv.calcByEdge(rv.currentEdgeIndex(ds), ds, rv.stepSize.toDouble())
            rv.calcRoute(rv.currentPoint)
            MapWorkTest.waitFor(5) { rv.routeLiveData.value != null }
            return map to rv
        }

        /** A field as the measure page saves it: one ring, a flat array of lat, lng pairs (about 40 m a side). */
        fun field(name: String, lat: Double, lng: Double, d: Double = 0.0002) = com.ixdenix.ags.model.Block(
            com.ixdenix.ags.model.Block.TYPE_BLOCK, 0, name,
            arrayOf(doubleArrayOf(lat - d, lng - d, lat - d, lng + d, lat + d, lng + d, lat + d, lng - d)),
            DoubleArray(0), 2.6f, null, null, null
        )
    }
}
