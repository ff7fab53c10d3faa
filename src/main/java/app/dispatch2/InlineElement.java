package app.dispatch2;

/**
 * A type parameter of a declaration, as the descriptors model it; a Java type parameter resolves
 * to one (JavaTypeParameterResolver).
 */
public interface InlineElement {

    /** The declaration this type parameter belongs to (a class, function or type alias). */
    Object content();
}
