/*
 * Drives the register page reached from the login page, getting the verification code for the
 * entered number from TestUser and checking the outcome in the cloud's state.json. A good code
 * leads back to the login page, where the new account must log in and be saved; a wrong code must
 * leave the page open, show the cloud's error and create no user. The fill helper types the same
 * fields in every test, so the tests differ only in the code and in when "get code" is tapped.
 */
package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import android.app.Activity
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.TestUser.click
import com.ixdenix.ags.TestUser.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import java.nio.file.Files

/** Job 5: registering on the register page with the code the stand-in sent, then logging in with the new account. */
@RunWith(AppTestRunner::class)
class RegisterTest {
    @Test
    fun registerWithTheCodeThenLogInWithTheNewAccount() {
        TestUser.startCloud()
        val activity = TestUser.openLogin().get()
        // The "add_mask" view on the login page opens the register page.
        click(activity, "add_mask")
        assertTrue(TestUser.page(activity) is RegisterFragment)
        val number = TestUser.newNumber()
        val account = "+86-$number"
        fill(activity, number)
        click(activity, "tv_get_code")
        // The code reaches TestUser only after the request sent by the tap, so the lookup is
        // retried, runCatching turning "not there yet" into null.
        type(activity, "edt_invite_code", TestUser.waitFor("code") { runCatching { TestUser.code(account, 2) }.getOrNull() })
        // The agreement box must be ticked before the register button is enabled.
        click(activity, "cb_agreement")
        assertTrue(TestUser.view<TextView>(activity, "tv_register").isEnabled)
        click(activity, "tv_register")
        TestUser.waitFor("login page") { TestUser.page(activity) as? LoginFragment }
        // A new user in state.json with this phone proves that the cloud created the account.
        assertTrue(account in standInPhones())

        // The login field takes the bare number; the saved account, checked below, carries the
        // "+86-" prefix.
        type(activity, "first_field", number)
        type(activity, "name_input", TestUser.PASSWORD)
        click(activity, "cancel")
        TestUser.waitFor("profile page") { TestUser.page(activity) as? MineFragment }
        val prefs = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("userEFTConfig", 0)
        assertEquals(account, prefs.getString("account", null))
        assertTrue(DroneApiRepository.jToken.isNotEmpty())
    }

    @Test
    fun aWrongCodeShowsTheErrorAndMakesNoAccount() {
        TestUser.startCloud()
        val activity = TestUser.openLogin().get()
        click(activity, "add_mask")
        val number = TestUser.newNumber()
        fill(activity, number)
        click(activity, "tv_get_code")
        val code = TestUser.waitFor("code") { runCatching { TestUser.code("+86-$number", 2) }.getOrNull() }
        // Picks a six-digit code that differs from the one sent: "000001" when the real code is
        // "000000", otherwise "000000".
        type(activity, "edt_invite_code", if (code == "000000") "000001" else "000000")
        click(activity, "cb_agreement")
        // Clearing earlier toasts makes the latest toast the one this register tap produces.
        ShadowToast.reset()
        click(activity, "tv_register")
        assertEquals("wrong or expired verification code", TestUser.waitFor("error") { ShadowToast.getTextOfLatestToast() })
        assertTrue(TestUser.page(activity) is RegisterFragment)
        // The refused registration must leave no user with this phone.
        assertFalse("+86-$number" in standInPhones())
    }

    @Test
    fun aGetCodeTapBeforeTheNumberDoesNotHoldBackTheCode() {
        TestUser.startCloud()
        val activity = TestUser.openLogin().get()
        click(activity, "add_mask")
        // A tap while the number field is still empty must not stop the later tap from sending the
        // code.
        click(activity, "tv_get_code")
        val number = TestUser.newNumber()
        fill(activity, number)
        click(activity, "tv_get_code")
        TestUser.waitFor("code") { runCatching { TestUser.code("+86-$number", 2) }.getOrNull() }
    }

    /**
     * Types the same name and the same password in both password fields, so the only input that
     * changes between tests is the number.
     */
    private fun fill(activity: Activity, number: String) {
        type(activity, "edt_account", number)
        type(activity, "edt_name", "Field Tester")
        type(activity, "edt_password", TestUser.PASSWORD)
        type(activity, "edt_confirm_password", TestUser.PASSWORD)
    }

    /**
     * Users without a phone, or with a JSON null one, map to null, so the list holds one entry per
     * user.
     */
    private fun standInPhones() =
        JsonParser.parseString(Files.readString(TestUser.dataDir().resolve("state.json"))).asJsonObject
            .getAsJsonArray("users").map { it.asJsonObject["phone"]?.takeIf { p -> !p.isJsonNull }?.asString }
}
