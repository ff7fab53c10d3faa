/*
 * Empty marker type that both NamedDeclaration and TypeMarker extend.
 */
package reflection;

public interface Declaration {
}
