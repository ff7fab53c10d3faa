/*
 * Declaration holder that carries the FunctionFlags modifiers and adds no members.
 */
package reflection;

public interface KTypeHolder extends KDeclarationHolder, FunctionFlags {
}
