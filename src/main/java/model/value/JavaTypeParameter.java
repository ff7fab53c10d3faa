package model.value;

/**
 * A type parameter declared in Java code, as the Java model reads it; the resolver context maps
 * it to its descriptor by its index in the owner's type parameter list.
 */
public interface JavaTypeParameter {
}
