/*
 * Turns a piece of register-screen text into an underlined clickable link in a resource color.
 * Tapping it navigates the fragment to a destination with a title string and the bundled
 * agreement.html asset URL as key/value arguments.
 */
package app.log2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import compat.ColorCompat as ColorUtils
import com.ixdenix.ags.ui.mine.RegisterFragment

class AgreementSpan(private val fragment: RegisterFragment) : ClickableSpan() {

    override fun onClick(widget: View) {
        val obj = arrayOf("title", fragment.getString(2132018578), "url", "file:///android_asset/agreement.html")
        fragment.navigate(2131361930, *obj)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = ColorUtils.getColor(fragment.requireContext(), 2131100228)
        ds.isUnderlineText = true
    }
}
