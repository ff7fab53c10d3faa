package app.fragment

import kotlinx.coroutines.flow.StateFlow

/**
 * A drawer's motion state (ThunkLambda kind 3): it is moving while [tracker]'s source job runs or
 * its flow holds true; otherwise its next tracker decides.
 */
class DrawerState(@JvmField val tracker: Tracker) {
    class Tracker(@JvmField val source: Source, @JvmField val flow: StateFlow<Boolean>, @JvmField val next: Tracker?) {
        /** Whether this tracker (or one after it) is still moving. */
        fun isDone(): Boolean = source.job.isActive() || flow.value || (next?.isDone() ?: false)
    }

    class Source(@JvmField val job: Job)

    /** The running part of a motion. */
    fun interface Job {
        fun isActive(): Boolean
    }
}
