package wrappers;

/**
 * A string constant given as an annotation argument, e.g. the message of a deprecation.
 */
public final class StringValue {

    public final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "\"" + value + "\"";
    }
}
