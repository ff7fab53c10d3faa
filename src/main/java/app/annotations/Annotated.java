package app.annotations;

/**
 * Something that carries annotations (a declaration, a type, a receiver).
 */
public interface Annotated {

    Annotations getAnnotations();
}
