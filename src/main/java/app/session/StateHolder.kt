package app.session

/**
 * The load states of a page source: refreshing ([routeEditor]), prepending ([startTypes]) and
 * appending ([endTypes]). (app.saveable.StateHolder, Compose's saveable-state holder, is another
 * class.)
 */
class StateHolder(
    @JvmField val routeEditor: RouteEditor,
    @JvmField val startTypes: RouteEditor,
    @JvmField val endTypes: RouteEditor,
)
