package app.ags.task

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 1's link-state observers (MainActivity) and the card popups observe through ObserverAdapter:
 * a plain Kotlin lambda must be delivered to, and the same function must find its observer again.
 */
@RunWith(RobolectricTestRunner::class)
class ObserverAdapterTest {
    @Test
    fun aLambdaObserverGetsTheValuesAndIsRemovedByAnAdapterOfTheSameFunction() {
        val seen = ArrayList<Any?>()
        val function: (Any?) -> Unit = { seen += it }
        val live = MutableLiveData<Any?>()
        live.observeForever(ObserverAdapter(0, function))
        live.value = "connected"
        live.removeObserver(ObserverAdapter(0, function))
        live.value = "lost"
        assertEquals(listOf("connected"), seen)
    }
}
