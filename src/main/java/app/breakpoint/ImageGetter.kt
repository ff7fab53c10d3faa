/*
 * Resolves an Html image source by looking up the name as a drawable resource in the app's own
 * package.
 */
package app.breakpoint

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html

/**
 * Loads drawable resources by name for Html text.
 */
class ImageGetter(val context: Context) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val drawable = context.resources
            .getDrawable(
                context.resources.getIdentifier(
                    source,
                    "drawable",
                    context.packageName
                )
            )
        // Html needs bounds to place the image, and the intrinsic size draws it at its natural
        // dimensions.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return drawable
    }

}
