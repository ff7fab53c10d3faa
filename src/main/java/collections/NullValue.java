/*
 * Marker type whose only behaviour is printing as NULL_VALUE.
 */
package collections;

public final class NullValue {
    @Override
    public final String toString() {
        return "NULL_VALUE";
    }
}
