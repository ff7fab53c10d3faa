/*
 * Immutable value pair of a function class kind and an arity, usable as a map or set key.
 */
package lordevik;

public final class KindWithArity {
    public final FunctionClassKind kind;
    public final int arity;

    public KindWithArity(FunctionClassKind kind, int arity) {
        this.kind = kind;
        this.arity = arity;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o instanceof KindWithArity) {
            KindWithArity other = (KindWithArity) o;
            // Kinds are enum constants, so reference comparison is enough.
            return this.kind == other.kind && this.arity == other.arity;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Equal pairs always hash equal; for one kind, arities 2 and 3 give hashes differing by
        // exactly one.
        return (this.kind.hashCode() * 31) + Integer.hashCode(this.arity);
    }

    @Override
    public final String toString() {
        // Produces text such as KindWithArity(kind=Function, arity=2), using the enum constant's
        // name.
        return new StringBuilder().append("KindWithArity(kind=").append(this.kind).append(", arity=").append(this.arity).append(")").toString();
    }
}
