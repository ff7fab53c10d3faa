package app.breakpoint

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html

/**
 * Supplies the pictures of an HTML string shown by PumpUtils.setHtmlText: each <img src="name">
 * names a drawable resource of the app, drawn at its own size. An unknown name gives no picture.
 */
class HtmlImageGetter(private val context: Context) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable? {
        if (source.isNullOrEmpty()) return null
        val name = source.substringAfterLast('/').substringBeforeLast('.')
        val id = context.resources.getIdentifier(name, "drawable", context.packageName)
        if (id == 0) return null
        val drawable = context.getDrawable(id) ?: return null
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }
}
