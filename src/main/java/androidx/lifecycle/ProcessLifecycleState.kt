package androidx.lifecycle

/**
 * The process-wide lifecycle owner as the app's merged runnables use it (ProcessLifecycleOwner's
 * counters and flags): [startedCounter] counts started activities, [resumedCounter] resumed ones;
 * [pauseSent] records that ON_PAUSE was sent, [stopSent] that ON_STOP was sent; [registry] is the
 * registry the events go to. The delayed-pause task (AuthRetryTask kind 6) sends ON_PAUSE and then
 * ON_STOP once the counters reach zero.
 */
class ProcessLifecycleState : LifecycleOwner {
    @JvmField var startedCounter = 0
    @JvmField var resumedCounter = 0
    @JvmField var pauseSent = true
    @JvmField var stopSent = true
    @JvmField val registry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle
        get() = registry
}
