package app.event

/** Posted on the EventBus with a text to announce to the user, e.g. that the drone has taken off. */
class MessageEvent(@JvmField val message: String)
