package com.galbedex.rcsdk.codec

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Delivers SDK callbacks off the thread that produced them: on the main thread when
 * setMainThreadCallBack(true) was called (the default), otherwise on a single background thread
 * so callbacks keep their order.
 */
object TaskDispatcher {

    /** Same object, for callers that write TaskDispatcher.instance. */
    @JvmField
    val instance: TaskDispatcher = this

    @Volatile
    private var mainThreadCallBack = true

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "rcsdk-callback").apply { isDaemon = true }
    }

    @JvmStatic
    fun setMainThreadCallBack(mainThread: Boolean) {
        mainThreadCallBack = mainThread
    }

    fun post(runnable: Runnable) {
        if (mainThreadCallBack) {
            mainHandler.post(runnable)
        } else {
            executor.execute(runnable)
        }
    }

    fun post(block: () -> Unit) = post(Runnable { block() })

    fun dispatch(block: () -> Unit) = post(Runnable { block() })

    fun execute(block: () -> Unit) = post(Runnable { block() })
}
