package app.dispatch2;

/**
 * How a value class is laid out underneath: its subclasses name the underlying properties (one
 * for an inline class, several for a multi-field value class).
 */
public abstract class ValueClassRepresentation {
}
