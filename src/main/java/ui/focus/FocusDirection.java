/*
 * Wraps an integer focus direction code. Equality and hashing use that code alone, and toString
 * prints a name for it.
 */
package ui.focus;

public final class FocusDirection {

    public final int value;

    public FocusDirection(int value) {
        this.value = value;
    }

    public static String directionName(int value) {
        // Codes 1 through 8 map to Next, Previous, Left, Right, Up, Down, Enter and Exit in that
        // order. Any other value, such as 0 or 9, gives the invalid label.
        return matches(value, 1) ? "Next" : matches(value, 2) ? "Previous" : matches(value, 3) ? "Left" : matches(value, 4) ? "Right" : matches(value, 5) ? "Up" : matches(value, 6) ? "Down" : matches(value, 7) ? "Enter" : matches(value, 8) ? "Exit" : "Invalid FocusDirection";
    }

    /**
     * Plain integer equality, which directionName applies to each candidate code in turn.
     */
    public static final boolean matches(int _this, int other) {
        return _this == other;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof FocusDirection) {
            return this.value == ((FocusDirection) other).value;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return directionName(this.value);
    }
}
