/*
 * Three constants with no fields; the constructor does nothing.
 */
package app.shape;

public enum ShapeType {
    FILL,
    WRAP,
    CIRCLE;

    ShapeType() {
    }
}
