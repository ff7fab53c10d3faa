package app.session

/**
 * Holds the latest load states ([app.coroutine.c_2]) collected for it in [valueState]: ChannelSession,
 * whose [valueState] is its valueFlow (ContinuationDispatch kind 13 sets it).
 */
interface ValueStateHolder {
    val valueState: TypeList
}
