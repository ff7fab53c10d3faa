/*
 * Contract for objects that can hand out a KParameterHolder descriptor.
 */
package reflection;

public interface KDeclarationHolder {
   KParameterHolder getDescriptorHolder();
}
