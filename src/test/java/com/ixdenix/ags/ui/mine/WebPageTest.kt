/*
 * Opens the register page from the login screen and invokes the single clickable span of its
 * agreement text directly. It then checks that WebFragment shows the expected title and that its
 * WebView loaded the bundled asset page.
 */
package com.ixdenix.ags.ui.mine

import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.ixdenix.ags.AppTestRunner
import com.ixdenix.ags.TestUser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Job 10: a web page of the account screens: the register page's agreement link opens WebFragment on the bundled agreement. */
@RunWith(AppTestRunner::class)
class WebPageTest {
    @Test
    fun theAgreementLinkOpensItsPage() {
        val activity = TestUser.openLogin().get()
        TestUser.click(activity, "add_mask")
        val link = TestUser.view<TextView>(activity, "tv_agreement")
        (link.text as Spanned).getSpans(0, link.text.length, ClickableSpan::class.java).single().onClick(link)
        // Lets the navigation started by the span's click run before the page is looked up.
        TestUser.idle()
        val page = TestUser.waitFor("the web page") { TestUser.page(activity) as? WebFragment }
        // The expected title is read from a string resource by its numeric id.
        assertEquals(activity.getString(2132018578), TestUser.view<TextView>(activity, "web_title").text.toString())
        // Robolectric's WebView shadow records the last URL loaded; no page is rendered.
        assertEquals("file:///android_asset/agreement.html", shadowOf(page.requireView().findViewById<WebView>(com.ixdenix.ags.R.id.web_view)).lastLoadedUrl)
    }
}
