package pages

import loadstate.PageStatus

/** Not loading: the list is idle at this end; INCOMPLETE when more may still load. */
class IdleStatus(endOfPaginationReached: Boolean) : PageStatus(endOfPaginationReached) {
    companion object {
        @JvmField
        val INCOMPLETE = IdleStatus(false)
    }
}
