/*
 * Resolves an image size from an ImageView's layout parameters or measured size, minus padding
 * when subtractPadding is set. size returns at once when computeSize can resolve both sides.
 * Otherwise it suspends and registers a pre-draw listener that receives the continuation.
 */
package app.image

import android.view.ViewGroup
import android.widget.ImageView
import results.Range
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Resolve the image size from the measured [view] using [android.view.ViewTreeObserver.OnPreDrawListener].
 *
 * @param view The view whose dimensions will be used for the image size.
 * @param subtractPadding If true the view's padding will be subtracted from its size to calculate
 *  the coerced size.
 */
class ViewSizeResolver(
    val view: ImageView,
    val subtractPadding: Boolean,
) : SizeResolver {

    override suspend fun size(): Size = computeSize() ?: suspendCancellableCoroutine { continuation ->
        val viewTreeObserver = view.viewTreeObserver

        // ListDialog is given this resolver, the observer and the continuation.
        val preDrawListener = ListDialog(this, viewTreeObserver, continuation)

        viewTreeObserver.addOnPreDrawListener(preDrawListener)

        // Removing the listener on cancellation keeps it from staying registered on the view after
        // the caller gives up.
        continuation.invokeOnCancellation { viewTreeObserver.removeOnPreDrawListener(preDrawListener) }
    }

    fun computeSize(): Size? {
        // A view without layout params is treated as MATCH_PARENT, which leaves the measured width
        // to decide.
        val layoutWidth = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        val paddingWidth = if (subtractPadding) view.paddingLeft + view.paddingRight else 0
        // Returns null as soon as either side cannot be resolved, which makes size() wait for a
        // pre-draw pass.
        val width = resolveDimension(
            layoutDimension = layoutWidth,
            measuredDimension = view.width,
            paddingDimension = paddingWidth
        ) ?: return null

        val layoutHeight = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
        val paddingHeight = if (subtractPadding) view.paddingTop + view.paddingBottom else 0
        val height = resolveDimension(
            layoutDimension = layoutHeight,
            measuredDimension = view.height,
            paddingDimension = paddingHeight
        ) ?: return null

        return Size(width, height)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewSizeResolver &&
            view == other.view &&
            subtractPadding == other.subtractPadding
    }

    /**
     * Combines the same two fields that equals compares.
     */
    override fun hashCode(): Int = 31 * view.hashCode() + subtractPadding.hashCode()

    companion object {
        @JvmStatic
        fun resolveDimension(
            layoutDimension: Int,
            measuredDimension: Int,
            paddingDimension: Int,
        ): Range? = when {
            // WRAP_CONTENT wins first, then a positive layout value minus padding, then a positive
            // measured value minus padding. Example with padding 20: layout 300 gives 280;
            // MATCH_PARENT (-1) with a measured 500 gives 480; a measured 0 before layout gives
            // null.
            layoutDimension == ViewGroup.LayoutParams.WRAP_CONTENT -> DimensionConstants.WRAP_CONTENT
            (layoutDimension - paddingDimension) > 0 -> PixelDimension(layoutDimension - paddingDimension)
            (measuredDimension - paddingDimension) > 0 -> PixelDimension(measuredDimension - paddingDimension)
            else -> null
        }
    }
}
