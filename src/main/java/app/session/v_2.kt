package app.session

/**
 * Holds the latest load states ([app.coroutine.c_2]) collected for it in [try_]: ChannelSession,
 * whose [try_] is its valueFlow (ContinuationDispatch kind 13 sets it).
 */
interface v_2 {
    val try_: TypeList
}
