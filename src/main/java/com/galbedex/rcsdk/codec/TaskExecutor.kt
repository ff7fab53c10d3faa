package com.galbedex.rcsdk.codec

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Background worker of the SDK's request queues (AsyncRequestHandler schedules its next request
 * here): one daemon thread, so queued work runs in submission order and never on the caller's
 * thread.
 */
object TaskExecutor {

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "rcsdk-task").apply { isDaemon = true }
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }
}
