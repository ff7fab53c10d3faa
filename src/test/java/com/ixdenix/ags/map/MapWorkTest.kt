package com.ixdenix.ags.map

import account.DroneApiRepository
import android.app.Activity
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.block.AppDatabaseHolder
import app.block2.BlockState
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.model.Block
import com.ixdenix.ags.ui.MapVideoActivity
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.work.ABManualFragment
import com.ixdenix.ags.ui.work.BlocksFragment
import com.mapbox.maps.MapView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Jobs 22-23: the work map opened from MainActivity's third entry, and the nearby fields on it. */
@RunWith(AppTestRunner::class)
class MapWorkTest {
    @After
    fun end() = endApp()

    @Test
    fun thirdEntryOpensTheWorkMapCentredOnThePhone() {
        TestUser.signIn()
        val map = openWorkMap()
        phoneAt(30.2741, 120.1551)

        val mapView = findView(map) { it is MapView } as MapView
        val centre = mapView.getMapboxMap().cameraState.center
        assertEquals(30.2741, centre.latitude(), 1e-6)
        assertEquals(120.1551, centre.longitude(), 1e-6)
        // it opens on the A/B page (no "dest"), where the box menu is enabled; its route row leads to the field list
        assertTrue(currentPage(map).toString(), currentPage(map) is ABManualFragment)
        boxRow(map, map.getString(R.string.main_map_activity_0844))
        assertTrue(currentPage(map).toString(), currentPage(map) is BlocksFragment)
    }

    @Test
    fun nearbyFieldsAreListedOnTheWorkMap() {
        TestUser.signIn()
        runBlocking {
            DroneApiRepository.createBlock(square("North field", 30.2750, 120.1560))
            DroneApiRepository.createBlock(square("River field", 30.2730, 120.1540))
            DroneApiRepository.createBlock(square("Far field", 31.5000, 121.5000))
        }
        val map = openFieldList()
        phoneAt(30.2741, 120.1551)
        waitFor { listedNames(map).size >= 2 && !BlockState.active }

        assertEquals(setOf("North field", "River field"), listedNames(map).toSet())
        val stored = runBlocking(Dispatchers.IO) { AppDatabaseHolder.db.blockDao().findBlocksByUserId(state.userInfo!!.userId) }.map { it.blockName }
        assertEquals(setOf("North field", "River field"), stored.toSet())
    }

    companion object {
        val opened = ArrayList<org.robolectric.android.controller.ActivityController<MapVideoActivity>>()

        /** The user leaves the work map (back): the activity is destroyed. */
        fun leave(map: Activity) {
            opened.first { it.get() === map }.also { opened.remove(it) }.pause().stop().destroy()
        }

        /** The search a test started ends and the maps are left. */
        fun endApp() {
            waitFor { !BlockState.active }
            opened.toList().forEach { leave(it.get()) }
        }

        /** MainActivity's third entry clicked, and the screen it starts (MapVideoActivity). */
        fun openWorkMap(): Activity {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            main.findViewById<View>(R.id.third_entry).performClick()
            idle()
            val started = shadowOf(main).nextStartedActivity
            assertEquals(MapVideoActivity::class.java.name, started.component!!.className)
            val controller = Robolectric.buildActivity(MapVideoActivity::class.java, started).setup()
            opened += controller
            idle()
            return controller.get()
        }

        /** The work map opened and its box menu's route row tapped, as a person goes to the field list. */
        fun openFieldList(): Activity = openWorkMap().also { boxRow(it, it.getString(R.string.main_map_activity_0844)) }

        /** The box menu opened by a tap on its row (lr_drone_select, which must show and be enabled) and its row showing [text] tapped. */
        fun boxRow(map: Activity, text: String) {
            val row = map.findViewById<View>(R.id.lr_drone_select)
            assertTrue("the box menu's row shows and is enabled", row.isShown && row.isEnabled)
            row.performClick()
            idle()
            Screens.clickText(Screens.popups().last(), text)
            idle()
        }

        /** The phone's GPS reports a fix at (lat, lng). */
        fun phoneAt(lat: Double, lng: Double) {
            val lm = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat; longitude = lng; accuracy = 3f; time = System.currentTimeMillis()
            })
            idle()
        }

        /** A square field of about 40 m around (lat, lng). */
        fun square(name: String, lat: Double, lng: Double, d: Double = 0.0002) = Block(
            Block.TYPE_BLOCK, 0, name,
            arrayOf(doubleArrayOf(lat - d, lng - d), doubleArrayOf(lat - d, lng + d), doubleArrayOf(lat + d, lng + d), doubleArrayOf(lat + d, lng - d)),
            DoubleArray(0), 1600f, null, null, null
        )

        fun currentPage(activity: Activity) =
            ((activity as MapVideoActivity).supportFragmentManager.findFragmentById(R.id.f_pageContainer) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment

        /** The field names the block list shows. */
        fun listedNames(activity: Activity): List<String> {
            val list = activity.findViewById<RecyclerView>(R.id.list_static)
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 20000)
            return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.nameView).text.toString() }
        }

        fun findView(activity: Activity, test: (View) -> Boolean): View? {
            fun walk(v: View): View? = if (test(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { walk(g.getChildAt(it)) } }
            return walk(activity.window.decorView)
        }

        fun waitFor(seconds: Int = 15, done: () -> Boolean) {
            repeat(seconds * 10) { if (done()) return; Thread.sleep(100); idle() }
        }

        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }
}
