package app.bridge2;

/**
 * The container (a class or a package part) whose declarations' annotations a tree builder
 * (TreeBuilder) reads.
 */
public interface NodeSource {
}
