/*
 * Identifies a class by its package name plus its name relative to the package. Nested and outer
 * ids are made by adding or dropping the last segment of the relative name, while the package and
 * local flag stay the same. Two string forms are produced: a dotted one, and one that uses slashes
 * for the package. Equality and hashing include the local flag.
 */
package app.names;

/**
 * The identity of a class: its package and its name relative to the package (dotted for nested
 * classes), and whether it is local to a function.
 */
public final class Expression2 {

    private final FqName packageFqName;
    private final FqName relativeClassName;
    private final boolean local;

    public Expression2(FqName packageFqName, FqName relativeClassName, boolean local) {
        this.packageFqName = packageFqName;
        this.relativeClassName = relativeClassName;
        this.local = local;
    }

    public Expression2(FqName packageFqName, Key topLevelName) {
        // A top-level class has a single-segment relative name and is never local.
        this(packageFqName, FqName.topLevel(topLevelName), false);
    }

    /** The top-level class named by fqName. */
    public static Expression2 of(FqName fqName) {
        // Example: "a.b.C" gives package "a.b" and name "C". A root fqName throws from parent().
        return new Expression2(fqName.parent(), fqName.shortName());
    }

    public FqName getPackageFqName() {
        return packageFqName;
    }

    public FqName getRelativeClassName() {
        return relativeClassName;
    }

    public Key getShortClassName() {
        return relativeClassName.shortName();
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isNestedClass() {
        // Nested when the relative name has more than one segment: "Outer.Inner" has parent
        // "Outer", which is not the root.
        return !relativeClassName.parent().isRoot();
    }

    public Expression2 createNestedClassId(Key name) {
        return new Expression2(packageFqName, relativeClassName.child(name), local);
    }

    /** The class this one is nested in, or null for a top-level class. */
    public Expression2 getOuterClassId() {
        FqName parent = relativeClassName.parent();
        return parent.isRoot() ? null : new Expression2(packageFqName, parent, local);
    }

    public FqName asSingleFqName() {
        if (packageFqName.isRoot()) {
            return relativeClassName;
        }
        // Example: package "a.b" with "Outer.Inner" gives "a.b.Outer.Inner".
        return new FqName(packageFqName.asString() + "." + relativeClassName.asString());
    }

    /** "package/path/Outer.Inner", the form used in metadata. */
    public String asString() {
        if (packageFqName.isRoot()) {
            return relativeClassName.asString();
        }
        // Example: "kotlin.collections" with "Map.Entry" gives "kotlin/collections/Map.Entry";
        // only the package dots become slashes.
        return packageFqName.asString().replace('.', '/') + "/" + relativeClassName.asString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Expression2)) {
            return false;
        }
        Expression2 id = (Expression2) other;
        return packageFqName.equals(id.packageFqName) && relativeClassName.equals(id.relativeClassName)
                && local == id.local;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal ids hash alike.
        return (packageFqName.hashCode() * 31 + relativeClassName.hashCode()) * 31 + Boolean.hashCode(local);
    }

    @Override
    public String toString() {
        // A class in the root package prints as "/Foo", which keeps it apart from a class "Foo"
        // elsewhere.
        return packageFqName.isRoot() ? "/" + asString() : asString();
    }
}
