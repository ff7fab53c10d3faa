package app.flow

/**
 * A page-set source that keeps its newest page sets (a shared flow's replay cache); a session
 * (app.session.ChannelSession) starts from the first of [elements].
 */
interface ScopedFlow {
    fun elements(): List<Any?>
}
