/*
 * Covers the drone list opened from work management and one drone's details page. Sorties are
 * uploaded through the API client under unique drone ids. The list is then read, and a row is
 * tapped to check the drone's sortie count, its pilot and the pilot's team. A fresh account shows
 * the empty view instead of the list.
 */
package com.ixdenix.ags.ui.workManagement

import account.DroneApiRepository
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.repo.net.model.CreateGroupInfo
import com.ixdenix.ags.ui.DeviceManagementActivity
import com.ixdenix.ags.ui.Screens
import com.ixdenix.ags.ui.WorkManagementActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 19: my drones (work management -> devices) and one drone's details. */
@RunWith(AppTestRunner::class)
class DeviceManagementTest {

    /** Uploads [count] sorties flown with drone [droneId], as the app uploads them after landing (naming no team). */
    private fun fly(droneId: String, count: Int) = runBlocking {
        // Sortie i is given i + 1 as its second field and is dated i + 1 hours ago, so fly(id, 2)
        // gives sorties flown 1 h and 2 h back.
        repeat(count) {
            DroneApiRepository.apiService.createSortie(Sortie(0, it + 1, 5f, 0, 10f, 3000f, "", "", "", 0, 0, 0, 0, "", droneId,
                System.currentTimeMillis() - (it + 1) * 3_600_000L, 600_000, 50, 0, 0, 0))
        }
    }

    /** WorkManagementActivity's device item opens the drone list. */
    private fun openDevices(): DeviceManagementActivity {
        val work = Robolectric.buildActivity(WorkManagementActivity::class.java).setup().get()
        // second_item on the work management screen starts the device screen.
        TestUser.click(work, "second_item")
        return Robolectric.buildActivity(DeviceManagementActivity::class.java, shadowOf(work).nextStartedActivity).setup().get()
    }

    @Test
    fun listsMyDronesAndShowsOne() {
        TestUser.signIn()
        // newNumber keeps the drone ids unique, so they do not collide with drones from other
        // tests.
        val first = "DR-" + TestUser.newNumber()
        val second = "DR-" + TestUser.newNumber()
        fly(first, 2)
        fly(second, 1)
        val activity = openDevices()
        val list = TestUser.waitFor("2 drones listed") {
            // Waits for two adapter items and two drawn rows before reading their texts.
            TestUser.view<RecyclerView>(activity, "recyclerView").takeIf { it.adapter!!.itemCount == 2 && it.childCount == 2 }
        }
        // "points" shows the number of drones (2), not the number of sorties (3).
        assertEquals("2", TestUser.view<TextView>(activity, "points").text.toString())
        assert(Screens.texts(list).containsAll(listOf(first, second))) { Screens.texts(list) }

        Screens.clickText(list, first)
        // The details page is recognised by its label holding the drone id.
        TestUser.waitFor("details of $first") {
            activity.findViewById<TextView>(com.ixdenix.ags.R.id.labelText)?.takeIf { it.text.toString() == first }
        }
        // its sortie count
        TestUser.waitFor("2 sorties") { TestUser.view<TextView>(activity, "secondPanel").takeIf { it.text.toString() == "2" } }
    }

    /** The drone's page lists who flew it and their teams (oper/drones/{d}/users and /groups). */
    @Test
    fun aDronesUsersAndTeamsShowOnItsPage() {
        // signIn returns the user, whose userName is later expected on the drone's page.
        val me = TestUser.signIn()
        val team = "Team-" + TestUser.newNumber()
        // The team is created before the flight, and the sortie names no team, so the team reaches
        // the drone's page only through the signed-in pilot.
        runBlocking { DroneApiRepository.apiService.createGroup(CreateGroupInfo(team)) }
        val drone = "DR-" + TestUser.newNumber()
        fly(drone, 1)
        val activity = openDevices()
        val list = TestUser.waitFor("the drone listed") {
            TestUser.view<RecyclerView>(activity, "recyclerView").takeIf { it.childCount == 1 }
        }
        Screens.clickText(list, drone)
        TestUser.waitFor("its team") { activity.findViewById<TextView>(com.ixdenix.ags.R.id.teamsText)?.takeIf { it.text.toString() == team } }
        // The pilot's userName is listed as one who flew the drone.
        TestUser.waitFor("its user") { TestUser.view<TextView>(activity, "usersText").takeIf { it.text.toString() == me.userName } }
    }

    @Test
    fun noDronesShowsTheEmptyView() {
        TestUser.signIn()
        val activity = openDevices()
        // A fresh account has no drones: the empty view shows and the list is hidden.
        TestUser.waitFor("the empty view") { TestUser.view<View>(activity, "emptyView").takeIf { it.visibility == View.VISIBLE } }
        assertEquals(View.GONE, TestUser.view<View>(activity, "recyclerView").visibility)
    }
}
