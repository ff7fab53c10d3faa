/*
 * Wraps a delegate type with fixed attributes, and replaceDelegate carries those same attributes
 * over to the new wrapper.
 */
package app.types

class AttributedType(
    delegate: RecalcTask,
    @JvmField val attributes: BuiltOptions,
) : CallbackDefaults(delegate) {
    override fun getAttributes(): BuiltOptions = attributes

    override fun replaceDelegate(delegate: RecalcTask): DelegatingType {
        return AttributedType(delegate, attributes)
    }
}
