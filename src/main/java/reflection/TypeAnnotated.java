/*
 * Annotated specialisation that declares no members of its own.
 */
package reflection;

public interface TypeAnnotated extends Annotated {
}
