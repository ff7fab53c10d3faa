/*
 * Routes view attach and detach events to one of several owners picked by an integer type code,
 * casting the stored target to the class that code expects, so a wrong pairing fails with
 * ClassCastException at the first event. On attach, owners register accessibility listeners, set
 * up content capture, request insets once or compute a frame interval. On detach, they undo that
 * registration, remove layout listeners, release resources, cancel a coroutine job or destroy a
 * popup. Some codes unhook the listener inside the callback, making it one-shot, while others stay
 * registered across repeated attach cycles.
 */
package app.callbacks

import android.os.Build
import android.view.View
import android.view.ViewParent
import androidx.core.view.ViewCompat
import app.accessibility.TouchExplorationListenerWrapper
import app.compose.ComposeAccessibilityDelegate
import app.compose.ComposeHostView
import app.contentcapture.ContentCaptureApi29
import app.contentcapture.ContentCaptureApi30
import app.contentcapture.ContentCaptureSessionWrapper
import app.menu.CascadingPopup
import app.menu.SingleMenuPopup
import kotlinx.coroutines.Job
import razerdp.basepopup.BasePopupWindow

class AttachStateListener(val type: Int, val target: Any) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        when (type) {
            0 -> (target as ClickHandler).run {
                // Registration needs a listener, a non-null manager and the owner still attached,
                // otherwise nothing is added; detach mirrors this by removing a wrapper around the
                // same listener.
                if (touchExplorationStateChangeListener != null) {
                    val manager = accessibilityManager
                    if (manager != null && isAttachedToWindow) {
                        manager.addTouchExplorationStateChangeListener(TouchExplorationListenerWrapper(touchExplorationStateChangeListener))
                    }
                }
            }

            3 -> (target as ComposeAccessibilityDelegate).run {
                val m = accessibilityManager
                m.addAccessibilityStateChangeListener(stateListener)
                m.addTouchExplorationStateChangeListener(touchListener)
                // Content capture importance is set only on API 30 and later, and a session is
                // looked up only on API 29 and later, so below 29 contentCapture becomes null.
                if (Build.VERSION.SDK_INT >= 30) ContentCaptureApi30.setImportantForContentCapture(v, 1)
                val session = if (Build.VERSION.SDK_INT >= 29) ContentCaptureApi29.getContentCaptureSession(v) else null
                contentCapture = session?.let { ContentCaptureSessionWrapper(it, v) }
            }

            6 -> (target as View).run {
                // The listener removes itself before requesting insets, so the request runs on the
                // first attach only.
                removeOnAttachStateChangeListener(this@AttachStateListener)
                ViewCompat.requestApplyInsets(this)
            }

            // Frame interval in nanoseconds, derived from the display refresh rate (60 Hz when unknown)
            7 -> (target as com.naver.maps.map.a_2).run {
                try_ =
                    v.display?.let {
                        val i = it.refreshRate.toInt()
                        // A rate that truncates to zero or below yields 0, while 90 Hz gives
                        // 1000000000 / 90 = 11111111 with integer division.
                        if (i <= 0) 0 else 1000 * 1000 * 1000 / i
                    } ?: 16666666
            }

            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (type) {
            0 -> (target as ClickHandler).run {
                val l = touchExplorationStateChangeListener
                if (l != null) {
                    accessibilityManager?.removeTouchExplorationStateChangeListener(TouchExplorationListenerWrapper(l))
                }
            }

            1 -> (target as SingleMenuPopup).run {
                if (observer != null) {
                    // Removing a listener from a ViewTreeObserver that is no longer alive throws
                    // IllegalStateException, so a dead stored observer is first replaced by the
                    // view's current one.
                    if (!observer!!.isAlive) observer = v.viewTreeObserver
                    observer!!.removeGlobalOnLayoutListener(listener)
                }
                v.removeOnAttachStateChangeListener(this@AttachStateListener)
            }

            2 -> (target as CascadingPopup).run {
                if (observer != null) {
                    if (!observer!!.isAlive) observer = v.viewTreeObserver
                    observer!!.removeGlobalOnLayoutListener(listener)
                }
                v.removeOnAttachStateChangeListener(this@AttachStateListener)
            }

            3 -> (target as ComposeAccessibilityDelegate).run {
                // Any pending runnable posted to the host is dropped before the listeners added on
                // attach are removed and the capture wrapper is cleared.
                host.removeCallbacks(runnable)
                val m = accessibilityManager
                m.removeAccessibilityStateChangeListener(stateListener)
                m.removeTouchExplorationStateChangeListener(touchListener)
                contentCapture = null
            }

            // Release only when no ancestor view carries the Boolean tag set to true
            4 -> (target as ComposeHostView).run {
                val hasTaggedAncestor: Boolean =
                    generateSequence<ViewParent>(parent) { it.parent }.any {
                        it is View && it.getTag(2131362499) as? Boolean == true
                    }
                if (!hasTaggedAncestor) {
                    pendingReleaser?.release()
                    pendingReleaser = null
                    requestLayout()
                }
            }

            5 -> {
                // The job is tied to this attachment: the listener unhooks itself and the job is
                // cancelled on the first detach.
                v.removeOnAttachStateChangeListener(this)
                (target as Job).cancel(null)
            }

            6, 7 -> {}

            else -> {
                // Every type not handled above treats the target as a BasePopupWindow and destroys
                // it once the view detaches.
                v.removeOnAttachStateChangeListener(this)
                (target as BasePopupWindow).onDestroy()
            }
        }
    }
}
