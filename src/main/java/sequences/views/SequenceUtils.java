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

    /**
     * The elements of every sequence that sequences yields, one sequence after the other; each
     * inner sequence is iterated only when the one before it is used up.
     */
    public static Sequence flatten(final Sequence sequences) {
        return new Sequence() {
            @Override
            public Iterator iterator() {
                final Iterator outer = sequences.iterator();
                return new Iterator() {
                    private Iterator inner;

                    @Override
                    public boolean hasNext() {
                        while (inner == null || !inner.hasNext()) {
                            if (!outer.hasNext()) {
                                return false;
                            }
                            inner = ((Sequence) outer.next()).iterator();
                        }
                        return true;
                    }

                    @Override
                    public Object next() {
                        if (!hasNext()) {
                            throw new NoSuchElementException();
                        }
                        return inner.next();
                    }
                };
            }
        };
    }

    /** The elements of source, each passed through transform as it is reached. */
    public static <R> ItemSequence<R> map(final kotlin.sequences.Sequence<?> source,
            final kotlin.jvm.functions.Function1<?, ? extends R> transform) {
        final kotlin.jvm.functions.Function1<Object, ? extends R> f =
                (kotlin.jvm.functions.Function1<Object, ? extends R>) transform;
        return new ItemSequence<R>() {
            @Override
            public Iterator iterator() {
                final Iterator<?> it = source.iterator();
                return new Iterator<R>() {
                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public R next() {
                        return f.invoke(it.next());
                    }
                };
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
