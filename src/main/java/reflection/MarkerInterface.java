/*
 * Empty marker type with no members, which NamedDeclaration extends.
 */
package reflection;

public interface MarkerInterface {
}
