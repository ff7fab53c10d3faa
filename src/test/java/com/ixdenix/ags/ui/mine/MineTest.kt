/*
 * Opens the profile page of a signed-in user and checks what it shows and what logging out undoes.
 * The displayed name and masked phone are compared against the account TestUser signed in with,
 * and the totals are awaited because they arrive from a request after the page opens. Logging out
 * passes through a confirmation popup, after which the saved user, the session and the token must
 * all be cleared and the activity must be finishing.
 */
package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.TestUser.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import session.UserSession

/** Job 8: the profile page a logged-in user's mine entry opens (name, masked phone, totals), and logging out there. */
@RunWith(AppTestRunner::class)
class MineTest {
    @Test
    fun theProfileShowsTheUserAndItsTotalsAndLogoutClearsTheSavedUser() {
        val user = TestUser.signIn()
        val activity = TestUser.openProfile()
        assertTrue(TestUser.page(activity) is MineFragment)
        assertEquals(user.userName, view<TextView>(activity, "nick").text.toString())
        val number = TestUser.account.substringAfter('-')
        // The "+86-" prefix is dropped first; for "13900001111" the expected text is "139" +
        // "****" + "11", so "139****11".
        assertEquals(number.take(3) + "****" + number.takeLast(2), view<TextView>(activity, "phone").text.toString())
        // the totals of getUserStatistic: no sorties yet, 0 flights and 0.0 h
        TestUser.waitFor("totals") { view<TextView>(activity, "area_j").text.toString().takeIf { it.isNotEmpty() } }
        assertEquals("0", view<TextView>(activity, "area_i").text.toString())
        assertEquals("0.0", view<TextView>(activity, "area_j").text.toString())

        TestUser.click(activity, "logout")
        // The logout confirmation is a popup window, so its OK button is found by text inside the
        // latest popup's content view.
        val ok = textView(shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).latestPopupWindow.contentView, activity.getString(android.R.string.ok))
        ok.performClick()
        // Lets the main looper run the logout that the OK click posted before the stored state is
        // checked.
        TestUser.idle()
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("userEFTConfig", 0)
        assertNull(prefs.getString("userInfo", null))
        assertNull(UserSession.user)
        assertEquals("", DroneApiRepository.jToken)
        assertTrue(activity.isFinishing)
    }

    /**
     * Depth-first search for a TextView with exactly this text; runCatching swallows the
     * AssertionError thrown by subtrees with no match, so the search goes on, and only the
     * top-level call throws when nothing matches at all.
     */
    private fun textView(root: View, text: String): View =
        if (root is TextView && root.text.toString() == text) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { runCatching { textView(g.getChildAt(it), text) }.getOrNull() } }
            ?: throw AssertionError("no \"$text\" in the popup")
}
