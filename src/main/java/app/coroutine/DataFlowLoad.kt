package app.coroutine

/** A load of pages into a paged data flow: a full reload (REFRESH) or pages before/after the loaded ones. */
class DataFlowLoad(val type: LoadType) : DataFlow
