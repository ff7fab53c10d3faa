package ags.liveData

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * The end of a composition's observation of [liveData] (observeAsState): when the observing
 * content leaves the composition, [observer] is removed. [kind] is the observer's role (0: it
 * writes each value into a composition state).
 */
class LiveDataObserver(
    private val liveData: LiveData<*>,
    val kind: Int,
    private val observer: Observer<Any?>,
) : DisposableEffectResult {
    override fun dispose() {
        liveData.removeObserver(observer)
    }
}
