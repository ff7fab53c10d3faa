package app.annotations;

import app.names.FqName;

/**
 * The annotations of a declaration or type: iterable, and searchable by the qualified name of the
 * annotation class. EMPTY has none.
 */
public interface Annotations extends Iterable<Object> {

    Annotations EMPTY = new Annotations() {
        @Override
        public boolean isEmpty() {
            return true;
        }

        @Override
        public Object findAnnotation(FqName fqName) {
            return null;
        }

        @Override
        public java.util.Iterator<Object> iterator() {
            return java.util.Collections.emptyIterator();
        }

        @Override
        public String toString() {
            return "EMPTY";
        }
    };

    boolean isEmpty();

    /** The annotation whose class is fqName, or null. */
    Object findAnnotation(FqName fqName);

    /** Whether an annotation whose class is fqName is present. */
    default boolean hasAnnotation(FqName fqName) {
        return findAnnotation(fqName) != null;
    }
}
