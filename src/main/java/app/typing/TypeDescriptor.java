/*
 * Base type for type descriptors, with eight shared PrimitiveType constants, one each for boolean,
 * char, byte, short, int, float, long and double, and a toString that hands formatting to
 * LazyHolder.describe.
 */
package app.typing;

import app.composite.checks.PrimitiveKind;

public abstract class TypeDescriptor
{
    public static final PrimitiveType booleanType = new PrimitiveType(PrimitiveKind.BOOLEAN);
    public static final PrimitiveType charType = new PrimitiveType(PrimitiveKind.CHAR);
    public static final PrimitiveType byteType = new PrimitiveType(PrimitiveKind.BYTE);
    public static final PrimitiveType shortType = new PrimitiveType(PrimitiveKind.SHORT);
    public static final PrimitiveType intType = new PrimitiveType(PrimitiveKind.INT);
    public static final PrimitiveType floatType = new PrimitiveType(PrimitiveKind.FLOAT);
    public static final PrimitiveType longType = new PrimitiveType(PrimitiveKind.LONG);
    public static final PrimitiveType doubleType = new PrimitiveType(PrimitiveKind.DOUBLE);

    /**
     * Declared final, so every subclass prints through LazyHolder.describe.
     */
    public final String toString() {
        return LazyHolder.describe(this);
    }
}
