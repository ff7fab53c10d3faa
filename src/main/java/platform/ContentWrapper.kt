package platform

import app.compose.ComposableBlock

/** Renders [content] inside [composition] (kind 1: the hosted content itself, with no extra arguments). */
class ContentWrapper(
    @JvmField val composition: HostedComposition,
    @JvmField val content: ComposableBlock,
    @JvmField val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = if (composition.disposed) null else content.invoke()
}
