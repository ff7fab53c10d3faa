package bringintoview;

import app.modifier.LazyHolder;

public abstract class BringIntoViewDefaults {
   public static final LazyHolder defaultSpec;

   static {
      // The default spec wraps a shared factory as a lazily created holder.
      DefaultParentFactory factory = DefaultParentFactory.INSTANCE;
      defaultSpec = new LazyHolder(factory);
   }
}
