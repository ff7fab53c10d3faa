package lazyjava

import maps.InputOutcome

/** A Kotlin class file that is not a class (a file facade...): no class and no Java fallback. */
class SyntheticClass private constructor() : InputOutcome() {
    companion object {
        @JvmField val INSTANCE = SyntheticClass()
    }
}
