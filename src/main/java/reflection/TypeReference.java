/*
 * Declaration holder with FunctionFlags modifiers; FunctionDescriptorBase builds on it.
 */
package reflection;

public interface TypeReference extends KDeclarationHolder, FunctionFlags {
}
