package app.coroutine

/** One event of a paged data flow (an insert of loaded pages, a drop, a load-state change). */
interface DataFlow
