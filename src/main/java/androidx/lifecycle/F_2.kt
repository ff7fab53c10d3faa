package androidx.lifecycle

/**
 * The process-wide lifecycle owner under the short name the app's merged runnables use
 * (ProcessLifecycleOwner's counters and flags): [this_] counts started activities, [break_]
 * resumed ones; [catch_] records that ON_PAUSE was sent, [class_] that ON_STOP was sent;
 * [final_] is the registry the events go to. The delayed-pause task (AuthRetryTask kind 6) sends
 * ON_PAUSE and then ON_STOP once the counters reach zero.
 */
class F_2 : LifecycleOwner {
    @JvmField var this_ = 0
    @JvmField var break_ = 0
    @JvmField var catch_ = true
    @JvmField var class_ = true
    @JvmField val final_ = Registry(this)

    override val lifecycle: Lifecycle
        get() = final_

    /** The owner's registry; [else_] sends an event to its observers (handleLifecycleEvent). */
    class Registry(owner: LifecycleOwner) : LifecycleRegistry(owner) {
        fun else_(event: Lifecycle.Event) {
            handleLifecycleEvent(event)
        }
    }
}

/** Lifecycle events under the short name the app's merged runnables use. */
typealias f_2 = Lifecycle.Event
