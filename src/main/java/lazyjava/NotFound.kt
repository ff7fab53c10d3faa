package lazyjava

import maps.InputOutcome

/** No Kotlin class found: the lookup falls back to Java. */
class NotFound private constructor() : InputOutcome() {
    companion object {
        @JvmField val INSTANCE = NotFound()
    }
}
