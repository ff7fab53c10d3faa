package app.blocks

import kotlinx.coroutines.CoroutineScope

/**
 * ViewModelBase.refresh's coroutine body: builds the model's state (createState) and posts it to
 * loadState. [kind] is the case number its caller passes (1: reload the state).
 */
class StateLoadLambda(
    private val kind: Int,
    completion: Any?,
    private val owner: ViewModelBase,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        owner.loadState.postValue(owner.createState())
    }
}
