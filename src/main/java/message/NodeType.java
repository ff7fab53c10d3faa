package message;

/**
 * Type of a constant annotation argument as the metadata stores it.
 */
public enum NodeType {
    BYTE,
    CHAR,
    SHORT,
    INT,
    LONG,
    FLOAT,
    DOUBLE,
    BOOLEAN,
    STRING,
    CLASS,
    ENUM,
    ANNOTATION,
    ARRAY;
}
