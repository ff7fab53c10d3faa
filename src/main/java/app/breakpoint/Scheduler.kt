package app.breakpoint

import java.util.concurrent.TimeUnit

/** The wall-clock time source the Timer of DispatchHolder kind 14 reads. */
enum class Scheduler {
    INSTANCE;

    /** The current time in the given unit. */
    fun now(unit: TimeUnit): Long = unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS)
}
