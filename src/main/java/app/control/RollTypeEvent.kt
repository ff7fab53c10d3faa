package app.control

/** Posted on the event bus when the RC roller wheel is switched to (true) or from the camera. */
class RollTypeEvent(val enabled: Boolean)
