package com.ixdenix.ags.ui.workManagement

import account.DroneApiRepository
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.ui.FlightManagementActivity
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.WorkManagementActivity
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 14: flight management (work management -> flights): the sorties per day, a day's flights, a flight's track. */
@RunWith(AppTestRunner::class)
class FlightManagementTest {

    /** Uploads a sortie of drone [droneId] flown an hour ago along [track], as the app uploads it after landing. */
    private fun fly(droneId: String, track: String) = runBlocking {
        DroneApiRepository.apiService.createSortie(Sortie(0, 1, 5f, 0, 10f, 3000f, track, "", "", 0, 0, 0, 0, "", droneId,
            System.currentTimeMillis() - 3_600_000L, 600_000, 50, 0, 0, 0))
    }

    /** WorkManagementActivity's flight item opens the flight screen. */
    private fun openFlights(): FlightManagementActivity {
        val work = Robolectric.buildActivity(WorkManagementActivity::class.java).setup().get()
        TestUser.click(work, "third_item")
        return Robolectric.buildActivity(FlightManagementActivity::class.java, shadowOf(work).nextStartedActivity).setup().get()
    }

    @Test
    fun listsTheDaysFlightsAndShowsOnesTrack() {
        TestUser.signIn()
        fly("DR-" + TestUser.newNumber(), "120.1551,30.2741,3;120.1561,30.2751,3;120.1571,30.2741,3")
        val activity = openFlights()
        val root = Screens.screen(activity)
        val label = activity.getString(R.string.sortie_label_total_area)
        val day = TestUser.waitFor("the day's row") { TestUser.frame(); Screens.composeTexts(root).firstOrNull { it.startsWith(label) } }

        // the day opens to its flights: the area of each
        Screens.clickComposeText(root, day)
        val area = day.removePrefix(label)
        val texts = TestUser.waitFor("the day's flight") { TestUser.frame(); Screens.composeTexts(root).takeIf { area in it } }
        // the flight's operator (the signed-in user) and its area
        assertEquals(listOf(day, TestUser.account, area), texts)

        // the flight opens on its track (3 points) and details
        Screens.clickComposeText(root, area)
        val detail = TestUser.waitFor("the flight's track") {
            ((activity.supportFragmentManager.findFragmentById(R.id.f_pageContainer) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment as? FlightDetailFragment)?.takeIf { it.points.size == 3 }
        }
        assertEquals(3, detail.binding!!.horizontalPull.max)
        println("detail: " + Screens.texts(detail.requireView()))
    }
}
