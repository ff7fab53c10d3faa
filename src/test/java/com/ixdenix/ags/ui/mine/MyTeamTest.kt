/*
 * Tests the teams pages reached from the profile page's "notice" entry against the cloud that
 * TestUser runs. Teams are set up either through the UI or directly through
 * DroneApiRepository.apiService, and results are confirmed on both sides: the rows and texts on
 * screen, and the team names the cloud returns for the signed-in user. Lists are found by walking
 * the page's view tree for its first RecyclerView, and every wait asks for both the adapter's
 * count and the laid-out children, so texts are read only once the rows exist.
 */
package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.repo.net.model.AddGroupMemberInfo
import com.ixdenix.ags.repo.net.model.CreateGroupInfo
import com.ixdenix.ags.ui.Screens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Job 11: my teams (the profile page's notice entry): the list, a team's page, create, rename, dissolve, leave. */
@RunWith(AppTestRunner::class)
class MyTeamTest {

    /**
     * Opens the profile page, then its "notice" entry, and fails early with the page's name if the
     * team list did not open.
     */
    private fun openTeams(): MineActivity {
        val activity = TestUser.openProfile()
        TestUser.click(activity, "notice")
        assertTrue(TestUser.page(activity).toString(), TestUser.page(activity) is MyTeamFragment)
        return activity
    }

    /** The names of the signed-in user's teams on the cloud. */
    private fun teams() = runBlocking { DroneApiRepository.apiService.fetchTeams(1, 20).list.map { it.groupName } }

    /**
     * Depth-first search returning the first RecyclerView under root, or null when there is none.
     */
    private fun list(root: View): RecyclerView? = if (root is RecyclerView) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { list(g.getChildAt(it)) } }

    @Test
    fun listsMyTeamsAndOpensOne() {
        TestUser.signIn()
        val names = listOf("Team " + TestUser.newNumber(), "Team " + TestUser.newNumber())
        // Both teams are made through the API by the signed-in user, so the list starts with
        // exactly these two.
        runBlocking { names.forEach { assertTrue(DroneApiRepository.apiService.createGroup(CreateGroupInfo(it)).isSuccessful) } }
        val activity = openTeams()
        // Waiting on childCount as well as itemCount makes sure the rows are laid out, not just
        // counted, before their texts are read.
        val rows = TestUser.waitFor("2 teams listed") {
            list(TestUser.page(activity).requireView())?.takeIf { it.adapter!!.itemCount == 2 && it.childCount == 2 }
        }
        println("ROWS: " + Screens.texts(rows))
        assertTrue(Screens.texts(rows).toString(), Screens.texts(rows).containsAll(names))

        // Opening the second team checks that the tap opens the team that was tapped, not the
        // first one.
        Screens.clickText(rows, names[1])
        val info = TestUser.waitFor("the team's page") { TestUser.page(activity) as? TeamInfoFragment }
        TestUser.waitFor("the team's name") { Screens.texts(info.requireView()).takeIf { names[1] in it } }
    }

    @Test
    fun createsRenamesAndDissolvesATeam() {
        TestUser.signIn()
        val activity = openTeams()
        // The fab opens a name dialog that Screens.enter fills and confirms.
        TestUser.click(activity, "fab")
        Screens.enter("North crew")
        val rows = TestUser.waitFor("the new team listed") { list(TestUser.page(activity).requireView())?.takeIf { it.childCount == 1 } }
        // a second team of the same name is refused, and the refusal shown
        TestUser.click(activity, "fab")
        Screens.enter("North crew")
        // Only the substring "already lead" is matched, so the rest of the cloud's message text
        // may change.
        TestUser.waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { "already lead" in it } }

        Screens.clickText(rows, "North crew")
        val info = TestUser.waitFor("the team's page") { TestUser.page(activity) as? TeamInfoFragment }
        TestUser.waitFor("the leader's actions") { TestUser.view<View>(activity, "leaderActions").takeIf { it.visibility == View.VISIBLE } }
        TestUser.click(activity, "editButton")
        Screens.enter("South crew")
        // The cloud must list exactly one team named "South crew" and the page must show it, so a
        // new team made in place of a rename would fail here.
        TestUser.waitFor("renamed") { teams().takeIf { it == listOf("South crew") && "South crew" in Screens.texts(info.requireView()) } }

        TestUser.click(activity, "dismissButton")
        // Dissolving asks for confirmation; its OK is on the newest popup.
        Screens.clickText(Screens.popups().last(), activity.getString(android.R.string.ok))
        TestUser.waitFor("dissolved, back on the list") { teams().takeIf { it.isEmpty() && TestUser.page(activity) is MyTeamFragment } }
    }

    @Test
    fun aMemberLeavesATeam() {
        TestUser.signIn()
        val member = TestUser.account
        // The first signIn only makes the member's account; the second makes a new user who leads
        // the team and is the session for the API calls below.
        TestUser.signIn()
        runBlocking {
            val api = DroneApiRepository.apiService
            api.createGroup(CreateGroupInfo("Crew"))
            // The member is added by account; the only team listed is the one just created.
            api.addGroupMember(AddGroupMemberInfo(api.fetchTeams(1, 20).list[0].groupId, null, member))
        }
        // takeLast(11) turns "+86-13900001111" into "13900001111", the bare number the login field
        // takes.
        TestUser.logIn(member.takeLast(11), TestUser.PASSWORD)
        val activity = openTeams()
        Screens.clickText(TestUser.waitFor("the team listed") { list(TestUser.page(activity).requireView())?.takeIf { it.childCount == 1 } }, "Crew")
        TestUser.waitFor("the member's actions") { TestUser.view<View>(activity, "memberActions").takeIf { it.visibility == View.VISIBLE } }
        // A member sees only the member actions, not the leader's.
        assertEquals(View.GONE, TestUser.view<View>(activity, "leaderActions").visibility)
        TestUser.click(activity, "exitButton")
        Screens.clickText(Screens.popups().last(), activity.getString(android.R.string.ok))
        // teams() now runs as the member, so an empty list means the member is no longer in the
        // team.
        TestUser.waitFor("left, back on the list") { teams().takeIf { it.isEmpty() && TestUser.page(activity) is MyTeamFragment } }
    }

    @Test
    fun noTeamsShowsTheEmptyView() {
        TestUser.signIn()
        val activity = openTeams()
        TestUser.waitFor("the empty view") { TestUser.view<View>(activity, "emptyImage").takeIf { it.visibility == View.VISIBLE } }
        // The empty view alone is not enough; the adapter must also hold no rows.
        assertEquals(0, list(TestUser.page(activity).requireView())!!.adapter!!.itemCount)
    }
}
