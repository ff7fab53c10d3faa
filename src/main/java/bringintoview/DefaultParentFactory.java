package bringintoview;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default of {@link BringIntoViewDefaults#defaultSpec}: with no node providing a parent the local
 * reads null, so readers fall back to their own spec (TaskList uses the request's fallbackSpec).
 */
public final class DefaultParentFactory extends Lambda<Object> implements Function0<Object> {
   public static final DefaultParentFactory INSTANCE = new DefaultParentFactory();

   public DefaultParentFactory() {
      super(0);
   }

   @Override
   public final Object invoke() {
      return null;
   }
}
