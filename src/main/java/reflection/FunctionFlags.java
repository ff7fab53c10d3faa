/*
 * Callable description that adds modifier flags: external, infix, inline, operator and suspend.
 */
package reflection;

import n4.Tag;

public interface FunctionFlags extends KCallableDescriptor, Tag {
   boolean isExternal();

   boolean isInfix();

   boolean isInline();

   boolean isOperator();

   @Override
   boolean isSuspend();
}
