/*
 * Checks that ValidatedEditText recolours its text by the validator's verdict: text that fails
 * turns red, and text that passes brings back the colour the field had before any check ran.
 */
package com.ixdenix.ags.view.widget

import android.graphics.Color
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.ixdenix.ags.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidatedEditTextTest {
    @Test
    fun invalidTextTurnsRedAndValidTextRestoresTheColour() {
        // The app theme is wrapped around the context so the field's starting text colour comes
        // from that theme.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Ags)
        val field = ValidatedEditText(context, Robolectric.buildAttributeSet().build())
        // Read before the validator is set, so this is the colour that valid text must return to.
        val original = field.currentTextColor
        // Six characters is the limit: "abc" (3) fails, and "abcdef" (6) passes because the check
        // is >=.
        field.setValidator { it.length >= 6 }
        field.setText("abc")
        assertFalse(field.valid)
        assertEquals(Color.RED, field.currentTextColor)
        field.setText("abcdef")
        assertTrue(field.valid)
        assertEquals(original, field.currentTextColor)
    }
}
