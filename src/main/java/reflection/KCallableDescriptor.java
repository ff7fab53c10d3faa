/*
 * Describes a callable: its name, parameters, return type, type parameters, visibility, and
 * whether it is abstract, final, open or suspend. It can be invoked with positional arguments or
 * with a map of arguments.
 */
package reflection;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

public interface KCallableDescriptor extends Annotated {
   Object call(Object... args);

   Object callBy(Map args) throws com.google.android.gms.common.ba, CloneNotSupportedException, InstantiationException, InvocationTargetException;

   String getName();

   List getParameters();

   AnnotatedItem getReturnType();

   List getTypeParameters();

   ResetTask getVisibility();

   boolean isAbstract();

   boolean isFinal();

   boolean isOpen();

   boolean isSuspend();
}
