/*
 * Entries are equal when they are of the same class and hold equal values, a null value matching
 * only null; hashCode and toString follow the value.
 */
package wrappers;

/**
 * A constant value held by a wrapper; subclasses give it its meaning.
 */
public abstract class Entry {

    public final Object value;

    public Entry(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // The exact class check means two different subclasses holding the same value are never
        // equal.
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        Object otherValue = ((Entry) other).value;
        return value == null ? otherValue == null : value.equals(otherValue);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
