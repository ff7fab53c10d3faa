package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.activity.MainActivity
import com.ixdenix.ags.repo.net.model.CreateGroupInfo
import com.ixdenix.ags.ui.Screens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Job 11: my teams (the profile page's notice entry) and one team's page. */
@RunWith(AppTestRunner::class)
class MyTeamTest {

    private fun openTeams(): MineActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestUser.click(main, "mine_entry")
        val activity = Robolectric.buildActivity(MineActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        TestUser.click(activity, "notice")
        assertTrue(TestUser.page(activity).toString(), TestUser.page(activity) is MyTeamFragment)
        return activity
    }

    private fun list(root: View): RecyclerView? = if (root is RecyclerView) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    @Test
    fun listsMyTeamsAndOpensOne() {
        TestUser.signIn()
        val names = listOf("Team " + TestUser.newNumber(), "Team " + TestUser.newNumber())
        runBlocking { names.forEach { assertTrue(DroneApiRepository.apiService.createGroup(CreateGroupInfo(it)).isSuccessful) } }
        val activity = openTeams()
        val rows = TestUser.waitFor("2 teams listed") {
            list(TestUser.page(activity).requireView())?.takeIf { it.adapter!!.itemCount == 2 && it.childCount == 2 }
        }
        println("ROWS: " + Screens.texts(rows))
        assertTrue(Screens.texts(rows).toString(), Screens.texts(rows).containsAll(names))

        Screens.clickText(rows, names[1])
        val info = TestUser.waitFor("the team's page") { TestUser.page(activity) as? TeamInfoFragment }
        TestUser.waitFor("the team's name") { Screens.texts(info.requireView()).takeIf { names[1] in it } }
    }

    @Test
    fun noTeamsShowsTheEmptyView() {
        TestUser.signIn()
        val activity = openTeams()
        TestUser.waitFor("the empty view") { TestUser.view<View>(activity, "emptyImage").takeIf { it.visibility == View.VISIBLE } }
        assertEquals(0, list(TestUser.page(activity).requireView())!!.adapter!!.itemCount)
    }
}
