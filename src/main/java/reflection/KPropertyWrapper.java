/*
 * Joins KPropertyHolder and KClassifierOwner and narrows getDeclaration to FunctionDescriptorBase.
 */
package reflection;

public interface KPropertyWrapper extends KPropertyHolder, KClassifierOwner {
   FunctionDescriptorBase getDeclaration();
}
