/*
 * Empty marker interface; implementing it adds no methods or behavior.
 */
package app.layout;

public interface Marker2 {
}
