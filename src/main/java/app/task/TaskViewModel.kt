/*
 * Runs tasks on the view model's coroutine scope and links them to the UI through one LiveData.
 * startTask gives a task its scope, notifier and context, then launches it. Tasks post their
 * events to mutableState, and the final FileEvent goes there too. A task waiting for input parks
 * its continuation in pendingContinuation until cancelPending resumes it.
 */
package app.task

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import app.notify.TaskNotifier
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.launch

/**
 * Lightweight coroutine task runner that provides one-shot async call/response.
 */
class TaskViewModel(app: Application) : AndroidViewModel(app) {
    val mutableState = MutableLiveData<Any?>()
    val state: MutableLiveData<Any?> = mutableState
    val notifier: TaskNotifier = TaskNotifier(this)
    var pendingContinuation: CancellableContinuation<Any?>? = null
    var runningTask: TaskBase? = null

    /** Starts a [TaskBase] on the [viewModelScope]. */
    fun startTask(task: TaskBase) {
        task.scope = viewModelScope
        task.notifier = notifier
        task.context = getApplication()
        runningTask = task
        viewModelScope.launch {
            val result = task.run()

            // Cleared only after run returns, so while a task is suspended it stays reachable for
            // cancellation from onCleared.
            runningTask = null
            mutableState.postValue(FileEvent(result.first, result.second))
        }
    }

    /** Resumes the pending continuation, if any, with [value]. */
    fun cancelPending(value: Int) {
        val continuation = pendingContinuation
        // Cleared before resuming, so a repeated call finds nothing and does nothing.
        pendingContinuation = null
        if (continuation != null) {
            continuation.resume(value)
        }
    }

    /** Completely resets the ViewModel state. */
    fun reset() {
        // setValue must run on the main thread, unlike postValue.
        mutableState.setValue(0)
        pendingContinuation = null
        runningTask = null
    }

    override fun onCleared() {
        runningTask?.cancel()
    }
}
