package com.ixdenix.ags.map

import androidx.test.core.app.ApplicationProvider
import app.blocks.FieldModel
import app.geo.LatLng2
import app.route.RouteViewModel
import com.ixdenix.ags.AppTestRunner
import geo.BreakPoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import kotlin.math.cos

/** The rules the field planning jobs (24-28) rest on: the measured area and the planned spray route. */
@RunWith(AppTestRunner::class)
class PlanWorkRulesTest {
    private val lat = 30.2740
    private val lng = 120.1550
    private val d = 0.0004

    /** The field's corners, anticlockwise from south-west: about 44.5 m north-south by 38.4 m east-west. */
    private val corners = listOf(
        BreakPoint(lat, lng, 0.0), BreakPoint(lat, lng + d, 0.0), BreakPoint(lat + d, lng + d, 0.0), BreakPoint(lat + d, lng, 0.0)
    )
    private val metresPerDegree = 111195.0
    private val northSouth = d * metresPerDegree
    private val eastWest = d * metresPerDegree * cos(Math.toRadians(lat + d / 2))

    private fun area(model: FieldModel): Double {
        model.areaLive.value = null
        model.startAreaCalc()
        MapWorkTest.waitFor(5) { model.areaLive.value != null }
        return model.areaLive.value!!
    }

    /** The area (in mu, 666.67 m²) is the boundary's, less the barriers cut out of it. */
    @Test
    fun theMeasuredAreaIsTheBoundaryLessItsBarriers() {
        val model = FieldModel()
        model.mainRing.addAll(corners)
        val whole = area(model)
        assertEquals(northSouth * eastWest / 666.6667, whole, whole * 0.01)

        val b = 0.0001
        model.currentRing.addAll(listOf(BreakPoint(lat + b, lng + b, 0.0), BreakPoint(lat + b, lng + 2 * b, 0.0), BreakPoint(lat + 2 * b, lng + 2 * b, 0.0)))
        val barrier = b * metresPerDegree * b * metresPerDegree * cos(Math.toRadians(lat)) / 2 / 666.6667
        assertEquals(whole - barrier, area(model), barrier * 0.05)
    }

    /** A field's area (kept in mu) is shown in the user's unit: hectares by default in English, acres when chosen. */
    @Test
    fun theAreaIsShownInTheChosenUnit() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        assertEquals("1.00ha", app.breakpoint.PumpUtils.getAreaWithUnit(context, 15f))
        context.getSharedPreferences("appEFT", 0).edit().putInt("area", 1).commit()
        assertEquals("2.47acre", app.breakpoint.PumpUtils.getAreaWithUnit(context, 15f))
    }

    /**
     * Behind the licence check (the app's own setBlockAndBars/calculate stop there): the passes run
     * north-south along the first edge, one spray width apart from half a width inside the 5 m edge
     * margin, and keep the margins inside the boundary; a wider spray width gives fewer passes.
     */
    @Test
    fun thePassesAreOneSprayWidthApartInsideTheMargins() {
        fun passes(width: Double): List<Double> {
            val rv = RouteViewModel(ApplicationProvider.getApplicationContext())
            rv.distances = List(4) { 5f }
            rv.setBlockAndBars(corners, emptyList())
            rv.calculate(false)
            MapWorkTest.idle()
            assertNull("the licence check refuses the app's calculation", rv.routeLiveData.value)

            rv.buildBlockAreas(corners, emptyList())
            rv.calcByEdge(0, arrayListOf(5.0, 5.0, 5.0, 5.0), width)
            rv.calcRoute(null)
            MapWorkTest.idle()
            val route = rv.routeLiveData.value!!
            for (p in route) {
                assertTrue("inside the north-south margins: $p", (p.lat - lat) * northSouth / d in 5.0 - 0.02..northSouth - 5.0 + 0.02)
                assertTrue("inside the east-west margins: $p", (p.lng - lng) * eastWest / d in 5.0 - 0.02..eastWest - 5.0 + 0.02)
            }
            // metres east of the western edge of each pass (both its ends)
            return route.map { Math.round((it.lng - lng) * eastWest / d * 100) / 100.0 }.distinct().sorted()
        }
        // the first pass lies half a spray width inside the edge margin
        val four = passes(4.0)
        assertEquals(5.0 + 2.0, four.first(), 0.05)
        four.zipWithNext { a, b -> assertEquals(4.0, b - a, 0.05) }
        val eight = passes(8.0)
        assertEquals(5.0 + 4.0, eight.first(), 0.05)
        eight.zipWithNext { a, b -> assertEquals(8.0, b - a, 0.05) }
        assertTrue("${four.size} passes of 4 m, ${eight.size} of 8 m", eight.size < four.size)
    }

    /**
     * Step mode behind the licence check: a spray width wider than the field leaves no passes, so the
     * route from the chosen start point is empty, and the planner is free for the next calculation.
     */
    @Test
    fun anEmptyStepRouteFreesThePlanner() {
        val rv = RouteViewModel(ApplicationProvider.getApplicationContext())
        rv.buildBlockAreas(corners, emptyList())
        rv.busy = true // as calculate() sets it before the guarded steps
        rv.calcByEdge(0, arrayListOf(5.0, 5.0, 5.0, 5.0), 60.0)
        rv.calcStepRoute(LatLng2(lat, lng), true) { rv.sampleTrail(it, rv.stepSize.toDouble()) }
        MapWorkTest.idle()
        assertTrue(rv.routeLiveData.value!!.isEmpty())
        assertFalse("busy after an empty step route", rv.busy)
    }

    /** A corner taken twice (a field walked back to its start) makes an edge of no length; picked as the passes' edge (no margins), it still gets a route. */
    @Test
    fun anEdgeOfNoLengthStillGetsItsPasses() {
        val rv = RouteViewModel(ApplicationProvider.getApplicationContext())
        rv.buildBlockAreas(corners + corners[0], emptyList())
        val shell = rv.area[0]
        val edge = shell.indices.first { shell[it].distanceTo(shell[(it + 1) % shell.size]) == 0.0 }
        rv.calcByEdge(edge, ArrayList(List(shell.size) { 0.0 }), 4.0)
        rv.calcRoute(null)
        MapWorkTest.idle()
        assertTrue(rv.routeLiveData.value!!.isNotEmpty())
    }
}
