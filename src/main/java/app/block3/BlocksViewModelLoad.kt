package app.block3

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Runs the block info load [task] (the block info page's ActionCoroutine, which posts what it
 * loaded to [BlocksViewModel.liveData]) in this view model's scope, so it outlives a view that is
 * recreated and ends with the view model.
 */
fun BlocksViewModel.loadBlock(task: suspend () -> Any?) {
    viewModelScope.launch { task() }
}
