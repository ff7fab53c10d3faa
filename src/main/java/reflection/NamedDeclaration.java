package reflection;

import androidx.lifecycle.T_2;

/**
 * Declaration with a display name, a key and a match test against a target.
 */
public interface NamedDeclaration extends MarkerInterface, Annotated, Declaration {
   boolean matches(T_2 target);

   String getDisplayName();

   String getKey();
}
