package app.request

import android.content.Context
import android.graphics.drawable.Drawable

/**
 * Collects what an image load needs (source, where to show it, placeholder and error images,
 * target size) and freezes it into a [Request] for the image loader.
 */
class RequestBuilder(val context: Context) {
    /** The image source: a URL or path string, a Uri, a File or a resource id. */
    var data: Any? = null
    /** Where the image goes once loaded, e.g. an AnimatableTarget wrapping an ImageView. */
    var target: Any? = null
    var placeholder: Drawable? = null
    var error: Drawable? = null
    /** A drawable resource shown while loading; 0 for none (then [placeholder] is used). */
    var placeholderResId: Int = 0
    /** Target size in pixels; 0 or less keeps the image's own size. */
    var width: Int = 0
    var height: Int = 0

    fun build(): Request = Request(
        context, data, target, placeholder, error, placeholderResId, width, height,
    )

    /** One image load, as built by [RequestBuilder]. */
    class Request(
        val context: Context,
        val data: Any?,
        val target: Any?,
        val placeholder: Drawable?,
        val error: Drawable?,
        val placeholderResId: Int,
        val width: Int,
        val height: Int,
    ) {
        /** The drawable to show while loading or when nothing loads: the resource wins over [placeholder]. */
        fun placeholderDrawable(): Drawable? =
            if (placeholderResId != 0) context.getDrawable(placeholderResId) else placeholder

        override fun toString(): String = "Request(data=$data, ${width}x$height)"
    }
}
