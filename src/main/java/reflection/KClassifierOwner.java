/*
 * Parameter holder that can also return a TypeReference as its declaration.
 */
package reflection;

public interface KClassifierOwner extends KParameterHolder {
   TypeReference getDeclaration();
}
