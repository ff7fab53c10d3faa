package loadstate

/** Load state of one end of a paged list; [endOfPaginationReached] once nothing more loads there. */
abstract class PageStatus(@JvmField val endOfPaginationReached: Boolean)
