package app.session

/**
 * The load state of one end of a session's paged list: [DEFAULT] is loading, a [DefaultTypeList]
 * is not loading. (app.graphics.RouteEditor, the drawing layer's brush base, is another class.)
 */
abstract class RouteEditor(@JvmField val endOfPaginationReached: Boolean) {
    companion object {
        /** Loading. */
        @JvmField
        val DEFAULT: RouteEditor = object : RouteEditor(false) {}
    }
}
