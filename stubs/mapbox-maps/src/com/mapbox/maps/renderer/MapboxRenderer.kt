// Stand-in for the Mapbox Maps SDK's MapboxRenderer (the SDK is not served): the members the app's
// merged runnables call: running a task handed to the render thread, and the render-thread step of
// a snapshot.
package com.mapbox.maps.renderer

import android.graphics.Bitmap
import com.mapbox.maps.Task
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

abstract class MapboxRenderer {

    /** Reads the frame drawn last into a bitmap (on the render thread). */
    abstract fun performSnapshot(): Bitmap?

    companion object {
        @JvmStatic
        fun runTask(task: Task) {
            task.run()
        }

        /**
         * The snapshot step run on the render thread: under [lock], [ref] gets [renderer]'s snapshot
         * and the thread waiting on [condition] is woken.
         */
        @JvmStatic
        fun snapshotOnRenderThread(lock: ReentrantLock, ref: Ref.ObjectRef<Any?>, renderer: MapboxRenderer, condition: Condition) {
            lock.withLock {
                ref.element = renderer.performSnapshot()
                condition.signal()
            }
        }
    }
}
