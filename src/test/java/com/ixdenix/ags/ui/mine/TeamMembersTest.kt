/*
 * Drives a team's member screens end to end, using the app's API client for setup and for the
 * final check. A first account uploads one sortie. A second account signs in, creates a team and,
 * as its leader, goes from the profile through the team list and the team page to the member list.
 * There it adds the first account by phone number, opens that member's page and removes them. Each
 * step waits for a visible state before the next tap, since the screens load asynchronously.
 */
package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.model.Sortie
import com.ixdenix.ags.repo.net.model.CreateGroupInfo
import com.ixdenix.ags.ui.Screens
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

/** Job 12: a team's members (the team page's member row): add by phone, a member's page with their totals, remove. */
@RunWith(AppTestRunner::class)
class TeamMembersTest {

    /**
     * Reads the group's members through the API rather than the screen, so the removal is checked
     * where it is stored; the `!!` makes a missing body fail the test.
     */
    private fun members(groupId: Long) = runBlocking {
        DroneApiRepository.apiService.continueRequest(groupId, 20, 1).body()!!.list.map { it.username }
    }

    @Test
    fun leaderAddsOpensAndRemovesAMember() {
        TestUser.signIn()
        // Kept here because the next signIn replaces TestUser.account with the leader's account.
        val member = TestUser.account
        runBlocking {
            // Uploaded while the first account is signed in, so it counts for that account; the
            // member's page later shows 1 for it.
            DroneApiRepository.apiService.createSortie(Sortie(0, 1, 5f, 0, 10f, 3000f, "", "", "", 0, 0, 0, 0, "", "DR-1",
                System.currentTimeMillis() - 3_600_000L, 600_000, 50, 0, 0, 0))
        }
        TestUser.signIn()
        val leader = TestUser.account
        // Takes the first team fetched, which holds only because the freshly signed-in leader has
        // just this one team.
        val groupId = runBlocking {
            DroneApiRepository.apiService.createGroup(CreateGroupInfo("Crew"))
            DroneApiRepository.apiService.fetchTeams(1, 20).list[0].groupId
        }
        val activity = TestUser.openProfile()
        TestUser.click(activity, "notice")
        // Waits until the team list has exactly one row before tapping "Crew", so the tap lands on
        // a drawn row.
        Screens.clickText(TestUser.waitFor("the team listed") { TestUser.view<RecyclerView>(activity, "list").takeIf { it.childCount == 1 } }, "Crew")
        TestUser.waitFor("the team's page") { TestUser.page(activity) as? TeamInfoFragment }
        // the team's details loaded (the leader's actions show): the member list then offers its add button
        TestUser.waitFor("the leader's actions") { TestUser.view<View>(activity, "leaderActions").takeIf { it.visibility == View.VISIBLE } }
        // The member row is tapped only after the leader's actions show, because it opens the
        // member list with its add button only once the details are loaded.
        TestUser.click(activity, "memberRow")
        TestUser.waitFor("the member list") { TestUser.page(activity) as? MemberListFragment }

        // a phone with no account is refused, and the refusal shown
        TestUser.click(activity, "fab")
        // A freshly made number that no account uses.
        Screens.enter(TestUser.newNumber())
        TestUser.waitFor("the refusal") { ShadowToast.getTextOfLatestToast()?.takeIf { "no user" in it } }
        TestUser.click(activity, "fab")
        // The member is added by the last 11 characters of their account name, typed as the phone
        // number.
        Screens.enter(member.takeLast(11))
        // Two rows means the leader plus the added member.
        val rows = TestUser.waitFor("2 members listed") { TestUser.view<RecyclerView>(activity, "list").takeIf { it.childCount == 2 } }
        // the leader first
        assertEquals(listOf(leader, member), Screens.texts(rows).filter { it == leader || it == member })

        Screens.clickText(rows, member)
        // "1" in item_e is the single sortie uploaded under the member's account at the start.
        TestUser.waitFor("the member's page with 1 sortie") { TestUser.view<TextView>(activity, "item_e").takeIf { it.text.toString() == "1" } }
        TestUser.click(activity, "confirm")
        // Confirms the removal in the latest popup with the platform's OK label.
        Screens.clickText(Screens.popups().last(), activity.getString(android.R.string.ok))
        // Passes only once the API lists just the leader and the member list page is on screen
        // again.
        TestUser.waitFor("removed, back on the list") { members(groupId).takeIf { it == listOf(leader) && TestUser.page(activity) is MemberListFragment } }
    }
}
