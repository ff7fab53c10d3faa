package wrappers;

/**
 * Wraps one value handed to a converter as data (converter type 2 unwraps it).
 */
public final class ValueWrapper {

    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "ValueWrapper(" + value + ")";
    }
}
