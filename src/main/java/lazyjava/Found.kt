package lazyjava

import maps.InputOutcome

/** A class found as Kotlin metadata: [descriptor] is the deserialized class. */
class Found(@JvmField val descriptor: Any) : InputOutcome()
