/*
 * Interface with no members, usable only as a type marker.
 */
package app.view2;

public interface Marker2 {}
