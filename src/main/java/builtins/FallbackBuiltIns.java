/*
 * Provides a built-ins object with its own storage manager, created and initialized once in a
 * static block and shared through the instance field.
 */
package builtins;

import base.BaseBuiltIns;
import resolve.Resolver;
import resolve.ResolverFactory;
import storage.StorageManager;

public final class FallbackBuiltIns extends BaseBuiltIns {

   public static final FallbackBuiltIns instance;


   public FallbackBuiltIns(StorageManager storageManager) {
      super(storageManager);
   }

   @Override
   public final Resolver getResolver() {
      // Resolution always goes through the shared factory instance.
      return ResolverFactory.INSTANCE;
   }

   static {
      FallbackBuiltIns builtIns = new FallbackBuiltIns(new StorageManager("FallbackBuiltIns"));
      // Initialization runs before assignment, so instance is never exposed uninitialized.
      builtIns.initialize(true);
      instance = builtIns;
   }
}
