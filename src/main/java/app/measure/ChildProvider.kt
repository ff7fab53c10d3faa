package app.measure

/** Supplies the layout data a child of a row or column carries (a [app.pager.ContentHolder] or null). */
interface ChildProvider {
    fun provide(): Any?
}
