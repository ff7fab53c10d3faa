/*
 * Declaration with a display name and a key that can test whether it matches a given ViewModel.
 */
package reflection;

import androidx.lifecycle.ViewModel;

public interface NamedDeclaration extends MarkerInterface, Annotated, Declaration {
   boolean matches(ViewModel target);

   String getDisplayName();

   String getKey();
}
