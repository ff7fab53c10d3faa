package app.breakpoint

import java.util.concurrent.TimeUnit

/**
 * A clock reading its scheduler's time in a fixed unit (DispatchHolder kind 14 holds one in
 * minutes).
 */
class Timer(private val scheduler: Scheduler, private val unit: TimeUnit) {

    /** The current time in this timer's unit. */
    fun now(): Long = scheduler.now(unit)
}
