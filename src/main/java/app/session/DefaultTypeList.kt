package app.session

/**
 * Not loading; [endOfPaginationReached] tells whether that end of the list is reached.
 * (actions.DefaultTypeList, a deferred action, is another class.)
 */
class DefaultTypeList(endOfPaginationReached: Boolean) : RouteEditor(endOfPaginationReached)
