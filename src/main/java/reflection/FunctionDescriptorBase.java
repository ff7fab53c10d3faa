/*
 * Combines the TypeReference contract with PairAction and adds no members of its own.
 */
package reflection;

import app.functions.PairAction;

public interface FunctionDescriptorBase extends TypeReference, PairAction {
}
