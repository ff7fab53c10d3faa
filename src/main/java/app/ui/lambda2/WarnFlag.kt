package app.ui.lambda2

/**
 * A plain marker object told apart by [kind]: the lock an LRU cache synchronizes on (27), the
 * value a dismissed warning is recorded with (26).
 */
class WarnFlag(@JvmField val kind: Int)
