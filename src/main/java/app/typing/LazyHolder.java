package app.typing;

/**
 * Writes a TypeDescriptor in JVM descriptor form: one letter per primitive kind (Z, C, B, S, I, F,
 * J, D, in PrimitiveKind order); a primitive type without a kind stands for void, V.
 */
public final class LazyHolder
{
    private static final String PRIMITIVE_DESCRIPTORS = "ZCBSIFJD";

    private LazyHolder() {
    }

    public static String describe(TypeDescriptor type) {
        PrimitiveType primitive = (PrimitiveType) type;
        if (primitive.valueType == null) {
            return "V";
        }
        return String.valueOf(PRIMITIVE_DESCRIPTORS.charAt(primitive.valueType.ordinal()));
    }
}
