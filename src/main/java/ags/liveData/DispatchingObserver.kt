package ags.liveData

import androidx.lifecycle.Observer
import app.drone.BaseActivity
import app.drone.ControllerAction
import app.popup.PopupConfig
import app.popup.TextPopup
import app.task.ApkEvent
import app.task.FileEvent
import app.task.UrlEvent

/**
 * An observer whose [kind] says which screen's LiveData it serves and what [target] is.
 *
 * Kind 5: BaseActivity (target) follows the state of its TaskViewModel, the background tasks such
 * as firmware upgrades and log uploads:
 * - a UrlEvent (text, cancellable) is a progress step: the busy popup shows the text, with a cancel
 *   button that cancels the running task when the step allows it;
 * - an ApkEvent (title, text) asks the user: confirming resumes the waiting task with 1, cancelling
 *   with 0;
 * - a FileEvent (success, text) ends the task: the busy popup closes and the text, if any, is shown;
 * - 0 (the view model was reset) closes the busy popup.
 *
 * Kind 0: a composition state (target, a MutableState) takes each value (observeAsState).
 *
 * Kind 1: PositionFragment (target) keeps the drone's latest map position (a LatLng2) for its
 * locate and confirm buttons.
 *
 * The other kinds belong to screens whose observers are not written yet; they fail loudly.
 */
class DispatchingObserver(private val kind: Int, private val target: Any?) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> (target as app.value.MutableValue).value = value
            1 -> (target as com.ixdenix.ags.fragment.PositionFragment).position = value as app.geo.LatLng2?
            5 -> onTaskState(target as BaseActivity, value)
            else -> throw UnsupportedOperationException("DispatchingObserver kind $kind is not written yet")
        }
    }

    private fun onTaskState(activity: BaseActivity, value: Any?) {
        when (value) {
            is UrlEvent -> activity.showMessage(value.name, if (value.flag) ControllerAction(activity, 0) else null)
            is ApkEvent -> {
                activity.dismissPopup()
                val config = PopupConfig().apply {
                    title = value.first
                    message = value.second ?: ""
                    cancelable = false
                    outsideCancelable = false
                    confirmCallback = ControllerAction(activity, 1)
                    cancelCallback = ControllerAction(activity, 2)
                }
                TextPopup(activity, config).show()
            }
            is FileEvent -> {
                activity.dismissPopup()
                val text = value.name
                if (!text.isNullOrEmpty()) {
                    val config = PopupConfig().apply {
                        message = text
                        showCancel = false
                        singleButton = true
                    }
                    TextPopup(activity, config).show()
                }
            }
            else -> activity.dismissPopup()
        }
    }
}
