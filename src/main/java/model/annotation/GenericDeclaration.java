/*
 * Exposes a declaration's type parameters as a raw ArrayList.
 */
package model.annotation;

import java.util.ArrayList;

public interface GenericDeclaration extends DebugAdapter {

    ArrayList getTypeParameters();

}
