package app.names;

/**
 * The packages and the class id that TypeMappings builds its standard class ids from: the root
 * package, "kotlin", "kotlin.jvm", and kotlin.Array, whose name the primitive array ids append to
 * their element type ("Int" + "Array").
 */
public final class SqlStatement {
    public static final FqName ROOT_PACKAGE = FqName.ROOT;
    public static final FqName KOTLIN_PACKAGE = new FqName("kotlin");
    public static final FqName JVM_PACKAGE = new FqName("kotlin.jvm");
    public static final Expression2 NESTED_CLASS_ID = new Expression2(KOTLIN_PACKAGE, Key.of("Array"));

    private SqlStatement() {
    }
}
