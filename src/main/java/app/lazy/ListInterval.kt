package app.lazy

/**
 * One run of items added to a lazy list: [source] gives the key of a local index (null: no keys),
 * [helper] the content of a local index.
 */
internal class ListInterval(@JvmField val source: Any?, @JvmField val helper: Any)
