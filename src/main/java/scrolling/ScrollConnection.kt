package scrolling

import modifiers.LocalReader
import motion.FlingSpeed

/** A nested-scroll node that takes part in flings; [read] gives its parent connection. */
interface ScrollConnection : LocalReader {
    suspend fun preFling(available: FlingSpeed): FlingSpeed

    suspend fun postFling(consumed: FlingSpeed, available: FlingSpeed): FlingSpeed
}
