package runners;

import app.flags.NameResolver;

/**
 * The string table a tree builder (app.bridge2.TreeBuilder) reads a type's or type parameter's
 * annotation names with.
 */
public interface CoroutineRunner extends NameResolver {
}
