package app.dispatch2;

/**
 * A type parameter of a declaration, as the descriptors model it; a Java type parameter resolves
 * to one (JavaTypeParameterResolver).
 */
public interface InlineElement {

    /** The declaration this type parameter belongs to (a class, function or type alias). */
    Object content();

    /** The declared upper bounds, in order; never empty (Any? when none is written). */
    java.util.List<app.types.Node> getUpperBounds();

    /** The declared variance, numbered as projection kinds: 1 invariant, 2 in, 3 out. */
    int variance();

    /** The type this parameter stands for where it is used (its default type). */
    app.types.Node owner();
}
