package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.ui.MapActivity
import com.ixdenix.ags.ui.Screens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Job 13: my sorties (the profile page's report entry) and a sortie's track, played back on MapActivity. */
@RunWith(AppTestRunner::class)
class MySortiesTest {

    /** Uploads [count] sorties flown with drone [droneId], as the app uploads them after landing. */
    private fun fly(droneId: String, count: Int, track: String = "") = runBlocking {
        repeat(count) {
            DroneApiRepository.apiService.createSortie(Sortie(0, it + 1, 5f, 0, 10f, 3000f, track, "", "", 0, 0, 0, 0, "", droneId,
                System.currentTimeMillis() - (it + 1) * 3_600_000L, 600_000, 50, 0, 0, 0))
        }
    }

    /** The profile page (MainActivity's mine entry for a logged-in user), then its report entry. */
    private fun openSorties(): MineActivity {
        val activity = TestUser.openProfile()
        TestUser.click(activity, "report")
        assertTrue(TestUser.page(activity).toString(), TestUser.page(activity) is MySortiesFragment)
        return activity
    }

    private fun list(root: View): RecyclerView? = if (root is RecyclerView) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    @Test
    fun listsMySorties() {
        TestUser.signIn()
        val drone = "DR-" + TestUser.newNumber()
        fly(drone, 3)
        val activity = openSorties()
        val rows = TestUser.waitFor("3 sorties listed") {
            list(TestUser.page(activity).requireView())?.takeIf { it.adapter!!.itemCount >= 3 && it.childCount >= 3 }
        }
        assertTrue(Screens.texts(TestUser.page(activity).requireView()).toString(),
            Screens.texts(TestUser.page(activity).requireView()).contains(activity.getString(R.string.title_selected_num, 3)))

        // each row: the start time and the operator (the signed-in user)
        assertEquals(3, Screens.texts(rows).count { it == TestUser.account })
    }

    @Test
    fun aScrolledListShowsOnlyTheCheckedSortieChecked() {
        TestUser.signIn()
        fly("DR-" + TestUser.newNumber(), 10)
        val activity = openSorties()
        val rows = TestUser.waitFor("10 sorties listed") {
            list(TestUser.page(activity).requireView())?.takeIf { it.adapter!!.itemCount >= 10 && it.childCount > 0 }
        }
        rows.getChildAt(0).findViewById<CheckBox>(R.id.cb_select).performClick()
        // scrolled down row by row, the rows coming in reuse the rows gone: each shows its own sortie's checkmark
        while (rows.canScrollVertically(1)) {
            rows.scrollBy(0, rows.getChildAt(0).height)
            TestUser.idle()
            val shown = (0 until rows.childCount).map { rows.getChildAt(it) }
            assertEquals(shown.map { rows.getChildAdapterPosition(it) == 0 }, shown.map { it.findViewById<CheckBox>(R.id.cb_select).isChecked })
        }
    }

    @Test
    fun playsASortiesTrack() {
        val (map, bar) = openThreePointTrack()
        TestUser.click(map, "playButton")
        // a point every 200 ms of the main looper's clock
        TestUser.waitFor("played to the end") { shadowOf(map.mainLooper).idleFor(Duration.ofMillis(200)); bar.takeIf { it.progress == 3 } }
    }

    @Test
    fun aPausedPlaybackResumesOnTheNextTap() {
        val (map, bar) = openThreePointTrack()
        TestUser.click(map, "playButton")
        TestUser.click(map, "playButton")   // pause
        TestUser.click(map, "playButton")   // resume
        TestUser.waitFor("played to the end") { shadowOf(map.mainLooper).idleFor(Duration.ofMillis(200)); bar.takeIf { it.progress == 3 } }
    }

    /** A sortie of three points flown by the signed-in user, opened from My sorties: its track page and progress bar. */
    private fun openThreePointTrack(): Pair<MapActivity, ProgressBar> {
        TestUser.signIn()
        fly("DR-" + TestUser.newNumber(), 1, "[[30.0,120.0,5],[30.0001,120.0,5],[30.0002,120.0001,5]]")
        val activity = openSorties()
        Screens.clickText(TestUser.waitFor("the sortie listed") { list(TestUser.page(activity).requireView())?.takeIf { it.childCount == 1 } }, TestUser.account)
        val map = Robolectric.buildActivity(MapActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        return map to TestUser.waitFor("the 3-point track") { map.findViewById<ProgressBar>(R.id.progressBar)?.takeIf { it.max == 3 } }
    }

    @Test
    fun noSortiesShowsTheEmptyView() {
        TestUser.signIn()
        val activity = openSorties()
        TestUser.waitFor("the empty view") { TestUser.view<View>(activity, "emptyImage").takeIf { it.visibility == View.VISIBLE } }
        assertEquals(0, list(TestUser.page(activity).requireView())!!.adapter!!.itemCount)
    }
}
