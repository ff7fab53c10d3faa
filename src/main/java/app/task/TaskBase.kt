package app.task

import android.content.Context
import app.notify.TaskNotifier
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Utility base for defining [TaskViewModel] tasks. Each implementation acts as a linear
 * sequence of operations that can await user input.
 */
abstract class TaskBase {
    lateinit var context: Context
    lateinit var notifier: TaskNotifier
    var parent: TaskBase? = null

    var continuation: CancellableContinuation<Any?>? = null
    lateinit var scope: CoroutineScope

    abstract suspend fun run(): Pair<Boolean, String?>

    /** Runs a child task within the same [TaskViewModel] context. */
    suspend fun withContext(task: TaskBase): Pair<Boolean, String?> {
        // The child shares this task's context, scope and notifier, which must already be set.
        task.context = requireContext()
        task.scope = scope
        task.notifier = requireNotifier()
        // Despite its name, parent holds the running child so that cancel can be forwarded to it;
        // it is cleared once the child returns.
        parent = task
        val result = task.run()
        parent = null
        return result
    }

    /** Cancels the currently active child task, or else this task's pending wait. */
    fun cancel() {
        // Cancelling goes down to the innermost running child; only a task with no child resumes
        // its own wait with -1.
        val child = parent
        if (child != null) {
            child.cancel()
            return
        }
        val pending = continuation ?: return
        continuation = null
        (requireNotifier().owner as TaskViewModel).pendingContinuation = null
        pending.resume(-1)
    }

    /**
     * Emits an [ApkEvent] to the UI and suspends the task until
     * [TaskViewModel.cancelPending] resumes it.
     */
    suspend fun awaitResultPair(name: String, path: String?): Any? {
        val owner = requireNotifier().owner as TaskViewModel
        owner.mutableState.postValue(ApkEvent(name, path))
        // Only the view model keeps this continuation, so finish and cancel on this task do not
        // reach it; it is resumed only through cancelPending.
        return suspendCancellableCoroutine { pending ->
            pending.invokeOnCancellation(ErrorCallback(pending, 0))
            owner.pendingContinuation = pending
        }
    }

    suspend fun awaitResult(): Any? {
        return suspendCancellableCoroutine { pending ->
            pending.invokeOnCancellation(ErrorCallback(pending, 1))
            // The continuation is stored both here and on the owner, so either finish or
            // cancelPending can resume it.
            continuation = pending
            (requireNotifier().owner as TaskViewModel).pendingContinuation = pending
        }
    }

    fun requireContext(): Context {
        return context
    }

    fun requireNotifier(): TaskNotifier {
        return notifier
    }

    fun notifyFlag(url: String, flag: Boolean) {
        val notifier = requireNotifier()
        val event = UrlEvent(url, flag)
        (notifier.owner as TaskViewModel).mutableState.postValue(event)
    }

    fun getString(id: Int): String {
        return requireContext().getString(id)
    }

    fun getString(id: Int, vararg formatArgs: Any): String {
        return requireContext().getString(id, *formatArgs)
    }

    /** The string [id] with [formatArgs] put in its placeholders (a null argument shows as "null"). */
    fun formatString(id: Int, vararg formatArgs: Any?): String {
        return requireContext().getString(id, *formatArgs)
    }

    fun finish(value: Int) {
        // Both references are cleared before resuming, so a later finish or cancel cannot resume
        // the same continuation twice.
        val pending = continuation
        continuation = null
        (requireNotifier().owner as TaskViewModel).pendingContinuation = null
        if (pending != null) {
            pending.resume(value)
        }
    }



}
