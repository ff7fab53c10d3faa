package pointer

import channels.EventChannel

/** A pointer-input node that hands drag events to its consumer through [queue]. */
class InputModifier(@JvmField val queue: EventChannel = EventChannel())
