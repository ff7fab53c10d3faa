/*
 * Presents the keys of an LruMap as a Set by delegating to the owner map: size, contains and
 * remove go straight to it. The iterator walks indexes from 0 up to the owner's current size,
 * reading each key with keyAt and deleting through removeAt.
 */
package collection;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

import app.cache.LruMap;

/**
 * The live key set of an LruMap (owner): its size is the map's, and removing a key removes the
 * entry.
 */
public final class KeySetHolder extends AbstractSet<Object> {

    public final LruMap owner;

    public KeySetHolder(LruMap owner) {
        this.owner = owner;
    }

    @Override
    public int size() {
        return owner.size;
    }

    @Override
    public boolean contains(Object o) {
        return owner.containsKey(o);
    }

    @Override
    public boolean remove(Object o) {
        // Checking first lets remove return false for an absent key without calling owner.remove.
        if (!owner.containsKey(o)) {
            return false;
        }
        owner.remove(o);
        return true;
    }

    @Override
    public Iterator<Object> iterator() {
        return new Iterator<Object>() {
            private int next;
            private int last = -1;

            @Override
            public boolean hasNext() {
                // Reads size on every call, so removals made while iterating shorten the walk.
                return next < owner.size;
            }

            @Override
            public Object next() {
                if (next >= owner.size) {
                    throw new NoSuchElementException();
                }
                last = next++;
                return owner.keyAt(last);
            }

            @Override
            public void remove() {
                if (last < 0) {
                    throw new IllegalStateException();
                }
                owner.removeAt(last);
                // Resumes at the removed index rather than after it, and resetting last makes a
                // second remove without next() throw.
                next = last;
                last = -1;
            }
        };
    }
}
