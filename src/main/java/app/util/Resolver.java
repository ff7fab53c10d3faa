/*
 * Contract for collecting entries through a transformer and resolving a classifier descriptor by
 * key and location.
 */
package app.util;

import descriptors.ClassifierDescriptor;
import app.functions.Transformer;
import lookup.LookupLocation;
import app.names.Key;

import java.util.Collection;

public interface Resolver {
    Collection collectEntries(CoroutineRunner coroutineRunner, Transformer transformer);

    ClassifierDescriptor resolveProvider(Key key, LookupLocation field);
}
