/*
 * Declaration subtype with no members, usable only as a type tag.
 */
package reflection;

public interface TypeMarker extends Declaration {
}
