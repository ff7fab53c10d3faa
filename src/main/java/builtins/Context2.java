/*
 * Holds one module descriptor, fixed at construction and exposed as a public field.
 */
package builtins;

import app.ui.lambda.ModuleDescriptor;

public final class Context2 {

   public final ModuleDescriptor context;

   public Context2(ModuleDescriptor context) {
      this.context = context;
   }
}
