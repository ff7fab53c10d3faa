package com.ixdenix.ags.map

import account.DroneApiRepository
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.block.AppDatabaseHolder
import app.block2.BlockState
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.ui.manage.BlockInfoFragment
import com.ixdenix.ags.ui.manage.BlockShareFragment
import com.ixdenix.ags.ui.work.BlockEditFragment
import com.ixdenix.ags.ui.work.BlockSliceFragment
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.gestures.performClick
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/** Job 26: a listed field cut in two on the slice page. */
@RunWith(AppTestRunner::class)
class BlockSliceTest {
    @After
    fun end() = MapWorkTest.endApp()

    /**
     * A listed field's slice button opens the slice page; the map centre is put on two points
     * across the field (C1, C2), the cut runs through them, and confirming stores both halves on
     * the device (their areas add up to the field's, both dated today) and returns to the block list.
     */
    @Test
    fun cutAFieldInTwo() {
        val map = openSlicePage()
        val page = MapWorkTest.currentPage(map) as BlockSliceFragment
        val mapView = MapWorkTest.findView(map) { it is MapView } as MapView
        val confirm = map.findViewById<View>(R.id.confirmButton)
        val cut = map.findViewById<View>(R.id.errorCorrectionButton)
        // a north-south line through the middle of the field, from below it to above it
        for (lat in listOf(30.2746, 30.2754)) {
            assertTrue(confirm.visibility == View.VISIBLE && cut.visibility != View.VISIBLE)
            mapView.getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(120.1560, lat)).build())
            map.findViewById<View>(R.id.backButton).performClick()
        }
        assertTrue(cut.visibility == View.VISIBLE && confirm.visibility != View.VISIBLE)
        assertFalse(confirm.isEnabled)
        cut.performClick()
        MapWorkTest.waitFor(5) { confirm.isEnabled }
        assertEquals(2, (page.viewModel.pathsState.value as List<*>).size)
        assertTrue(confirm.visibility == View.VISIBLE)
        confirm.performClick()
        MapWorkTest.waitFor { MapWorkTest.currentPage(map) is BlocksFragment }
        assertTrue(MapWorkTest.currentPage(map) is BlocksFragment)

        val stored = runBlocking(Dispatchers.IO) { AppDatabaseHolder.db.blockDao().findBlocksByUserId(state.userInfo!!.userId) }
        val whole = stored.single { it.blockId != 0L }
        val halves = stored.filter { it.blockId == 0L }
        assertEquals(listOf("North field", "North field"), halves.map { it.blockName })
        assertEquals(whole.area.toDouble(), halves.sumOf { it.area.toDouble() }, 0.05)
        assertEquals(halves[0].area.toDouble(), halves[1].area.toDouble(), 0.05)
        // both are new blocks, dated now as the measure page dates its new block
        val today = java.time.LocalDate.now()
        assertEquals(listOf(today, today), halves.map { java.time.Instant.ofEpochMilli(it.createTime).atZone(java.time.ZoneId.systemDefault()).toLocalDate() })
    }

    /**
     * Back on the block list after a cut, a tap on the map goes to the list: the slice page left
     * behind (its view gone) no longer takes map taps.
     */
    @Test
    fun aMapTapAfterTheCutReachesTheBlockList() {
        val map = openSlicePage()
        val mapView = MapWorkTest.findView(map) { it is MapView } as MapView
        for (lat in listOf(30.2746, 30.2754)) {
            mapView.getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(120.1560, lat)).build())
            map.findViewById<View>(R.id.backButton).performClick()
        }
        map.findViewById<View>(R.id.errorCorrectionButton).performClick()
        val confirm = map.findViewById<View>(R.id.confirmButton)
        MapWorkTest.waitFor(5) { confirm.isEnabled }
        confirm.performClick()
        MapWorkTest.waitFor { MapWorkTest.currentPage(map) is BlocksFragment }
        mapView.getMapboxMap().performClick(Point.fromLngLat(120.1500, 30.2700))
        MapWorkTest.idle()
        assertTrue(MapWorkTest.currentPage(map) is BlocksFragment)
    }

    /** The block list with one cloud field, North field, and its row's slice button tapped: the work map on the slice page. */
    private fun openSlicePage(): Activity {
        TestUser.signIn()
        runBlocking { DroneApiRepository.createBlock(PlanWorkTest.field("North field", 30.2750, 120.1560)) }
        val map = MapWorkTest.openFieldList()
        MapWorkTest.phoneAt(30.2741, 120.1551)
        MapWorkTest.waitFor { MapWorkTest.listedNames(map).isNotEmpty() && !BlockState.active }
        // the slice button shows on the selected row: the row is tapped first
        Screens.clickText(map.findViewById(R.id.list_static), "North field")
        MapWorkTest.listedNames(map)
        val slice = map.findViewById<RecyclerView>(R.id.list_static).getChildAt(0).findViewById<View>(R.id.actionText)
        assertTrue(slice.isShown)
        slice.performClick()
        MapWorkTest.idle()
        return map
    }

    /**
     * The field info page (nothing in the tree opens it; the test navigates there from the block
     * list with the field's id): the field is loaded from the cloud, its outline drawn and its
     * actions shown.
     */
    @Test
    fun fieldInfoShowsTheField() {
        TestUser.signIn()
        val id = runBlocking { DroneApiRepository.createBlock(PlanWorkTest.field("North field", 30.2750, 120.1560)) }
        val map = MapWorkTest.openFieldList()
        NavHostFragment.findNavController(MapWorkTest.currentPage(map)!!).navigate(R.id.blockInfoFragment, bundleOf("blockId" to id))
        MapWorkTest.idle()
        val page = MapWorkTest.currentPage(map) as BlockInfoFragment
        MapWorkTest.waitFor(5) { page.viewModel.liveData.value != null }
        assertEquals("North field", (page.viewModel.liveData.value as Block).blockName)
        assertEquals(listOf<Any>("block"), page.items)
        assertEquals(View.VISIBLE, page.binding!!.labelPublic.visibility)
        // its share link opens the share page for this field, its edit link the edit page with the field
        (page.binding!!.viewExtends as View).performClick()
        MapWorkTest.idle()
        assertEquals(id.toString(), (MapWorkTest.currentPage(map) as BlockShareFragment).blockId)
        NavHostFragment.findNavController(page).popBackStack()
        MapWorkTest.idle()
        MapWorkTest.waitFor(5) { page.viewModel.liveData.value != null }
        (page.binding!!.viewThrows as View).performClick()
        MapWorkTest.idle()
        assertEquals("North field", (MapWorkTest.currentPage(map) as BlockEditFragment).block.blockName)
    }
}
