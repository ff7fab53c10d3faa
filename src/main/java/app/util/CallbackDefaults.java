package app.util;

import app.collections.EmptyList;
import app.functions.Transformer;
import app.names.Key;

import descriptors.ClassifierDescriptor;

import lookup.LookupLocation;

import java.util.Collection;

/**
 * Base of scopes that hold no entries of their own: every lookup finds nothing (empty
 * collections, no classifier). Subclasses give the three name sets.
 */
public abstract class CallbackDefaults implements ProviderContract {

    @Override
    public Collection collectItems(Key key, LookupLocation field) {
        return EmptyList.INSTANCE;
    }

    @Override
    public Collection lookupItems(Key key, LookupLocation field) {
        return EmptyList.INSTANCE;
    }

    @Override
    public Collection collectEntries(CoroutineRunner coroutineRunner, Transformer transformer) {
        return EmptyList.INSTANCE;
    }

    @Override
    public ClassifierDescriptor resolveProvider(Key key, LookupLocation field) {
        return null;
    }
}
