package app.names;

/**
 * The name of a class: the package it is in and its name relative to that package (a nested class
 * is Outer.Inner there).
 */
public final class QualifiedId {
    public final FqName packageFqName;
    public final FqName relativeClassName;

    public QualifiedId(FqName packageFqName, FqName relativeClassName) {
        this.packageFqName = packageFqName;
        this.relativeClassName = relativeClassName;
    }

    /** The id of the top-level class named {@code fqName}. */
    public static QualifiedId topLevel(FqName fqName) {
        return new QualifiedId(fqName.parent(), FqName.topLevel(fqName.shortName()));
    }

    public FqName asSingleFqName() {
        if (packageFqName.isRoot()) {
            return relativeClassName;
        }
        return new FqName(packageFqName.asString() + "." + relativeClassName.asString());
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof QualifiedId)) {
            return false;
        }
        QualifiedId id = (QualifiedId) other;
        return packageFqName.equals(id.packageFqName) && relativeClassName.equals(id.relativeClassName);
    }

    @Override
    public int hashCode() {
        return 31 * packageFqName.hashCode() + relativeClassName.hashCode();
    }

    @Override
    public String toString() {
        return packageFqName.isRoot()
                ? "/" + relativeClassName.asString()
                : packageFqName.asString().replace('.', '/') + "/" + relativeClassName.asString();
    }
}
