/*
 * Supplies a function scope for a declaring class whose only computed member is a function keyed
 * by the name clone. The function is built against the class's this receiver and the default type
 * from the class's built-ins lookup, then returned as a one-element list.
 */
package builtins;

import app.collections.EmptyList;
import descriptors.DeclaringClass;
import descriptors.FunctionDeclaration;
import elements.Dispatch;
import elements.ElementSource;
import elements.ElementSources;
import lookup.BuiltInsLookup;
import app.names.Key;
import scopes.FunctionListScope;
import storage.StorageManager;
import util.Lists;

import java.util.List;

public final class CloneFunctionProvider extends FunctionListScope {

   public static final Key cloneName = Key.of("clone");

   public CloneFunctionProvider(StorageManager storageManager, DeclaringClass declaringClass) {
      super(storageManager, declaringClass);
   }

   @Override
   public final List computeFunctions() {
      ElementSource source = ElementSources.DEFAULT;
      DeclaringClass declaringClass = this.declaringClass;
      // Each call creates and initializes a new declaration, so separate calls do not share one
      // function object.
      FunctionDeclaration cloneFunction = FunctionDeclaration.create(declaringClass, cloneName, 1, source);
      cloneFunction.initialize(null, declaringClass.getThisReceiver(), EmptyList.INSTANCE, EmptyList.INSTANCE, EmptyList.INSTANCE, BuiltInsLookup.of(declaringClass).getDefaultType(), 3, Dispatch.DEFAULT);
      return Lists.listOf(cloneFunction);
   }
}
