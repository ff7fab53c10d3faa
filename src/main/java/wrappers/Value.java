package wrappers;

import app.names.Expression2;

/**
 * A class literal written in an annotation argument: the class and how many array levels wrap it
 * (0 for {@code Foo::class}, 1 for {@code Array<Foo>::class}).
 */
public final class Value {

    public final Expression2 classId;
    public final int arrayNestedness;

    public Value(Expression2 classId, int arrayNestedness) {
        this.classId = classId;
        this.arrayNestedness = arrayNestedness;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Value)) {
            return false;
        }
        Value v = (Value) other;
        return classId.equals(v.classId) && arrayNestedness == v.arrayNestedness;
    }

    @Override
    public int hashCode() {
        return classId.hashCode() * 31 + arrayNestedness;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < arrayNestedness; i++) {
            sb.append("kotlin/Array<");
        }
        sb.append(classId);
        for (int i = 0; i < arrayNestedness; i++) {
            sb.append(">");
        }
        return sb.toString();
    }
}
