package app.composite.checks;

/**
 * The JVM primitive types a value can have, in declaration order.
 */
public enum PrimitiveKind {
    BOOLEAN,
    CHAR,
    BYTE,
    SHORT,
    INT,
    FLOAT,
    LONG,
    DOUBLE
}
