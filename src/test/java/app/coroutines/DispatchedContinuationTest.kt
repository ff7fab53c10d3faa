/*
 * Drives DispatchedContinuation with two hand-made dispatchers. The first never needs to dispatch,
 * so resumes run on the calling thread. The second only queues the runnable, so the test decides
 * when it runs. Each continuation wraps a Tag whose invokeSuspend records the result it was
 * resumed with.
 */
package app.coroutines

import collections.Failure
import coroutines.CoroutineContext
import coroutines.core.CoroutineDispatcher
import coroutines.core.EventLoops
import coroutines2.Tag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** L3: the project's dispatched continuation, resumed on the calling thread and through a dispatcher. */
class DispatchedContinuationTest {

    /**
     * The body logs its start with the result, runs body, then logs its end, so the log shows
     * whether a nested resume ran inside it or after it.
     */
    private fun step(log: MutableList<String>, name: String, body: () -> Unit = {}) = object : Tag(null) {
        override fun invokeSuspend(result: Any?): Any? {
            log += "$name $result"
            body()
            log += "$name end"
            return Unit
        }
    }

    @Test
    fun aResumeInsideAnUnconfinedResumeIsQueuedNotNested() {
        val unconfined = object : CoroutineDispatcher() {
            override fun isDispatchNeeded() = false
            // Throwing here fails the test if the continuation dispatches although
            // isDispatchNeeded returns false.
            override fun dispatch(context: CoroutineContext, block: Runnable) = throw AssertionError("dispatched")
        }
        val log = ArrayList<String>()
        val inner = DispatchedContinuation(unconfined, step(log, "inner"))
        val outer = DispatchedContinuation(unconfined, step(log, "outer") { inner.resumeWith("b") })

        outer.resumeWith("a")

        // inner starts only after outer ends, because the resume made inside outer's body was
        // queued and run once outer returned.
        assertEquals(listOf("outer a", "outer end", "inner b", "inner end"), log)
        // Once the outermost resume has returned, the thread's unconfined loop is no longer marked
        // active.
        assertFalse(EventLoops.currentEventLoop().isUnconfinedLoopActive)
    }

    @Test
    fun aDispatchedFailureReachesTheContinuationWhenTheTaskRunsAndIsTakenOnce() {
        val tasks = ArrayList<Runnable>()
        val dispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) {
                tasks += block
            }
        }
        var got: Any? = null
        val continuation = DispatchedContinuation(dispatcher, object : Tag(null) {
            override fun invokeSuspend(result: Any?): Any? {
                got = result
                return Unit
            }
        })
        val error = IllegalStateException("link lost")

        continuation.resumeWith(Failure(error))
        // Nothing reaches the continuation before the queued task runs.
        assertNull(got)
        tasks.single().run()

        assertSame(error, (got as Failure).exception)
        // After the task has run, the stored state reads back as UNDEFINED, so the failure is
        // handed over only once.
        assertSame(UNDEFINED, continuation.takeState())
    }
}
