package app.runtime

import app.compose.ComposableBlock

/**
 * The content [cache] keeps for one lazy item: its [index], [key] and content type [value];
 * [content] is made once, the first time it is asked for.
 */
internal class FieldBuilder(
    @JvmField val cache: ValueCache,
    @JvmField val index: Int,
    @JvmField val key: Any?,
    @JvmField val value: Any?
) {
    @JvmField
    var content: ComposableBlock? = null
}
