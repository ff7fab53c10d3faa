/*
 * Holds one shared FunctionWrapper, built once at class initialization around the
 * DefaultParentFactory singleton.
 */
package bringintoview;

import app.modifier.FunctionWrapper;

public abstract class BringIntoViewDefaults {
   public static final FunctionWrapper defaultSpec;

   static {
      DefaultParentFactory factory = DefaultParentFactory.INSTANCE;
      defaultSpec = new FunctionWrapper(factory);
   }
}
