package com.ixdenix.ags.ui.mine

import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.R
import com.ixdenix.ags.TestUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import session.UserSession

/**
 * Job 7: change the password, bind an e-mail, the bind-phone page. No page of the first commit
 * navigates to these three (the mine graph holds them): the test opens them in the profile page's graph.
 */
@RunWith(AppTestRunner::class)
class ChangeAccountTest {

    private fun open(destination: Int): MineActivity {
        val activity = TestUser.openProfile()
        (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController.navigate(destination)
        TestUser.idle()
        return activity
    }

    private fun toast(text: String) = TestUser.waitFor("\"$text\"") { ShadowToast.getTextOfLatestToast()?.takeIf { text in it } }

    @Test
    fun changesThePassword() {
        TestUser.signIn()
        val number = TestUser.account.takeLast(11)
        val activity = open(R.id.changePasswordFragment)
        // the lower link leads to the reset-password page
        TestUser.click(activity, "cancel")
        assertTrue(TestUser.page(activity) is ResetPasswordFragment)
        TestUser.page(activity).findNavController().popBackStack()
        TestUser.idle()
        // a wrong old password is refused by the cloud, and the refusal shown
        TestUser.type(activity, "first_input_03cf", "wrong123")
        TestUser.type(activity, "second_input_03d0", "newpass12")
        TestUser.type(activity, "third_input", "newpass12")
        TestUser.click(activity, "confirm")
        toast("password")
        TestUser.type(activity, "first_input_03cf", TestUser.PASSWORD)
        TestUser.click(activity, "confirm")
        toast(activity.getString(R.string.change_password_success))
        TestUser.logIn(number, "newpass12")
    }

    @Test
    fun bindsAnEmail() {
        TestUser.signIn()
        val email = "u" + TestUser.newNumber() + "@example.com"
        val activity = open(R.id.changeEmailFragment)
        TestUser.type(activity, "first_input", email)
        TestUser.click(activity, "tv_send_notifications")
        TestUser.waitFor("the code sent") { runCatching { TestUser.code(email, 8) }.getOrNull() }
        TestUser.type(activity, "second_input", TestUser.code(email, 8))
        TestUser.click(activity, "tv_email_confirm")
        TestUser.waitFor("the e-mail bound") { UserSession.userInfo?.email?.takeIf { it == email } }
    }

    @Test
    fun bindPhonePageOffersTheCountryCodes() {
        TestUser.signIn()
        val activity = open(R.id.changePhoneFragment)
        // the country code the bound number is sent with: the page's spinner, filled from PhoneConfig
        assertEquals(login.PhoneConfig.countryCodes[0], TestUser.view<com.ixdenix.ags.ui.widget.SpinnerView>(activity, "type_spinner").text.toString())
    }
}
