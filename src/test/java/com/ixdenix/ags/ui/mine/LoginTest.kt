/*
 * Checks logging in against the cloud that TestUser runs: the login page's button rule and error
 * path, what a successful sign-in leaves behind, and the retry of a request after a 401. Each test
 * reads the result from three places that must agree: DroneApiRepository's token fields, the
 * "userEFTConfig" shared preferences (the account plus a Gson-serialised UserInfo), and
 * UserSession.user. The 401 test forges an expired access token with the secret from the cloud's
 * state.json, so it needs signIn to have run first.
 */
package com.ixdenix.ags.ui.mine

import account.DroneApiRepository
import account.TeamSyncCoroutine
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import com.ixdenix.ags.model.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast
import session.UserSession
import java.nio.file.Files
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** Job 4: logging in with account and password on the login page, and the token refresh on 401. */
@RunWith(AppTestRunner::class)
class LoginTest {
    /**
     * A getter rather than a stored value, so each read goes to the application context of the
     * test that is running; mode 0 is MODE_PRIVATE.
     */
    private val prefs get() = ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("userEFTConfig", 0)

    @Test
    fun loginStoresTheUserAndItsTokens() {
        val user = TestUser.signIn()
        assertTrue(user.jToken.isNotEmpty())
        assertEquals(user.jToken, DroneApiRepository.jToken)
        assertEquals(user.refreshToken, DroneApiRepository.refreshToken)
        assertEquals(TestUser.account, prefs.getString("account", null))
        // Decoding the stored JSON back into UserInfo proves that the saved token is the live one,
        // not just that something was saved.
        assertEquals(user.jToken, Gson().fromJson(prefs.getString("userInfo", null), UserInfo::class.java).jToken)
        assertEquals(user.userId, UserSession.user!!.userId)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStoresNothing() {
        // Only the cloud is started, with no sign-in, so nothing can already be stored when the
        // wrong password is tried.
        TestUser.startCloud()
        val number = TestUser.newNumber()
        val activity = TestUser.openLogin().get()
        // The account exists with the right password, so the refusal can only come from the
        // password; the cloud keeps the "+86-" form while the login field takes the bare number.
        TestUser.register("+86-$number", TestUser.PASSWORD)
        TestUser.type(activity, "first_field", number)
        TestUser.type(activity, "name_input", "wrong999")
        // On this page the view with id "cancel" is the login button; it has to be enabled here,
        // or the click below would send nothing.
        assertTrue(TestUser.view<TextView>(activity, "cancel").isEnabled)
        TestUser.click(activity, "cancel")
        assertEquals("invalid username or password", TestUser.waitFor("error") { ShadowToast.getTextOfLatestToast() })
        assertTrue(TestUser.page(activity) is LoginFragment)
        assertNull(UserSession.user)
        assertNull(prefs.getString("userInfo", null))
        // Empty strings, not null, are the logged-out values of both fields.
        assertEquals("", DroneApiRepository.jToken)
        assertEquals("", DroneApiRepository.password)
    }

    @Test
    fun theLoginButtonIsEnabledOnlyForAWholeNumberAndAValidPassword() {
        val activity = TestUser.openLogin().get()
        val button = TestUser.view<TextView>(activity, "cancel")
        // Seven digits is not a whole number, so the button stays disabled; the eleven-digit
        // number enables it, and clearing the password disables it again.
        TestUser.type(activity, "first_field", "1390000")
        TestUser.type(activity, "name_input", "test1234")
        assertFalse(button.isEnabled)
        TestUser.type(activity, "first_field", "13900001111")
        assertTrue(button.isEnabled)
        TestUser.type(activity, "name_input", "")
        assertFalse(button.isEnabled)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOn401() {
        val user = TestUser.signIn()
        val expired = expiredToken(user)
        // Putting the forged token in place of the live one makes the next request's first answer
        // a 401.
        DroneApiRepository.jToken = expired
        // the login's own team sync, now answered 401 first
        val error = runBlocking { DroneApiRepository.requestMessage(TeamSyncCoroutine(1, 3, null)) }
        // A null result means the request ended without an error, which it can only do after
        // refreshing and retrying.
        assertNull(error)
        assertNotEquals(expired, DroneApiRepository.jToken)
        // The refresh hands out a new refresh token too, so the old one must no longer be the
        // current one.
        assertNotEquals(user.refreshToken, DroneApiRepository.refreshToken)
        // The refreshed token is written back to the saved UserInfo, so the next start does not
        // load the expired one.
        assertEquals(DroneApiRepository.jToken, Gson().fromJson(prefs.getString("userInfo", null), UserInfo::class.java).jToken)
    }

    /** An access token of [user] signed as the stand-in signs them (its stored secret), expired a minute ago. */
    private fun expiredToken(user: UserInfo): String {
        // The cloud keeps its signing secret as the "secret" field of state.json in TestUser's
        // data directory.
        val secret = JsonParser.parseString(Files.readString(TestUser.dataDir().resolve("state.json"))).asJsonObject["secret"].asString
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val now = System.currentTimeMillis() / 1000
        // With now = 1000, iat is 880 and exp is 940, so the token ran out 60 s before it is used.
        val claims = """{"sub":"${user.userId}","typ":"access","ver":0,"iat":${now - 120},"exp":${now - 60},"jti":"expired"}"""
        // JWT parts are URL-safe Base64 without padding, joined by dots: header, then claims.
        val data = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + b64.encodeToString(claims.toByteArray())
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        // The signature is HMAC-SHA256 over the "header.claims" text, appended as the third part.
        return data + "." + b64.encodeToString(mac.doFinal(data.toByteArray()))
    }
}
