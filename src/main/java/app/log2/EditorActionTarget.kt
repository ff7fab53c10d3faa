package app.log2

/**
 * A screen part whose own action an [EditorActionHandler] runs once the user confirms it (the
 * config page's reset, kind 17; the pump panel's reading row, kind 18; the lat/lng panel's delete,
 * kind 21): [kind] is the handler's kind.
 */
interface EditorActionTarget {
    fun onEditorAction(kind: Int)
}
