package app.coroutine

/**
 * One page set of a paged list: the items loaded so far. A session presents the newest one it
 * collects (app.session.ProcessBatch); ChannelSession starts from the one its source replays.
 */
class ScopeHolder(val items: List<Any?>)
