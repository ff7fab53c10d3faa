package pages

import loadstate.PageStatus

/** The load states of a paged list: refresh, prepend and append. */
class PageStateSet(
    @JvmField val refresh: PageStatus,
    @JvmField val prepend: PageStatus,
    @JvmField val append: PageStatus
)
