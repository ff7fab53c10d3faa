package sequences.views;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/** Building and draining the project's Sequence views. */
public final class SequenceUtils {
    private SequenceUtils() {
    }

    /**
     * A sequence over the remaining elements of iterator; it can be iterated only once, like the
     * iterator itself.
     */
    public static Sequence asSequence(final Iterator iterator) {
        return new Sequence() {
            private boolean used;

            @Override
            public Iterator iterator() {
                synchronized (this) {
                    if (used) {
                        throw new IllegalStateException("This sequence can be consumed only once.");
                    }
                    used = true;
                }
                return iterator;
            }
        };
    }

    /** All elements of the sequence, in order, as a new list (an empty list when there are none). */
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return Collections.emptyList();
        }
        List list = new ArrayList();
        while (it.hasNext()) {
            list.add(it.next());
        }
        return list;
    }
}
