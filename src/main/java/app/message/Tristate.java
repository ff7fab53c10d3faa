/*
 * Three-valued enum whose wire numbers 0, 1 and 2 are TRUE, FALSE and NULL.
 */
package app.message;

public enum Tristate implements app.codec.EnumLite {
    TRUE(0),
    FALSE(1),
    NULL(2),;

    public final int number;

    Tristate(int number) {
        this.number = number;
    }

    @Override
    public final int getNumber() {
        return number;
    }
}
