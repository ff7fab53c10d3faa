package app.session

/**
 * A snapshot of the items a session presents (ActionHolder.retrieveSettings).
 * (app.collections.CalcTask, the navigation controller wrapper, is another class.)
 */
class CalcTask(@JvmField val items: List<Any?>)
