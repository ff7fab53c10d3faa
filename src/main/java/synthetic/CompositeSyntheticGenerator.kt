package synthetic

import app.names.Key
import resolution.ResolverContext
import symbols.ClassSymbol

/** Asks each of [generators] in turn for the synthetic nested classes named [name] of a class. */
open class CompositeSyntheticGenerator(
    @JvmField val generators: List<CompositeSyntheticGenerator> = emptyList()
) {
    open fun generateNestedClass(context: ResolverContext, owner: ClassSymbol, name: Key, result: MutableList<ClassSymbol>) {
        for (generator in generators) {
            generator.generateNestedClass(context, owner, name, result)
        }
    }
}
