/*
 * Keeps an ImageView's animated drawable in step with a lifecycle. onStart and onStop set started
 * and then call updateAnimation, which starts or stops the current drawable only if it is
 * Animatable. setDrawable uses the same check after swapping the image.
 */
package app.animation2

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class AnimatableTarget(val imageView: ImageView) :
    DefaultLifecycleObserver {

    /**
     * True between onStart and onStop, so a drawable set while stopped stays still until the next
     * onStart.
     */
    var started = false

    override fun onStart(owner: LifecycleOwner) {
        started = true
        updateAnimation()
    }

    override fun onStop(owner: LifecycleOwner) {
        started = false
        updateAnimation()
    }

    fun updateAnimation() {
        val animatable = imageView.drawable as? Animatable ?: return
        if (started) {
            animatable.start()
        } else {
            animatable.stop()
        }
    }

    fun setDrawable(drawable: Drawable?) {
        val oldDrawable = imageView.drawable
        // The old drawable is stopped before it is replaced, so it does not keep animating once it
        // is no longer shown.
        if (oldDrawable is Animatable) {
            oldDrawable.stop()
        }
        imageView.setImageDrawable(drawable)
        updateAnimation()
    }

    override fun hashCode(): Int {
        return imageView.hashCode()
    }

    /**
     * Equality and hashCode both rest on imageView alone, so two targets wrapping the same view
     * count as one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnimatableTarget) return false
        return imageView == other.imageView
    }
}
