package app.control

/** Posted on the event bus when the RC channel of the take-off key changes (0 for none). */
class TakeOffKeyEvent(val channel: Int)
