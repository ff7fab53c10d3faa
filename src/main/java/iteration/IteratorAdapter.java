package iteration;

import app.functions.Transformer;
import sequences.views.FilteringSequence;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates a FilteringSequence: yields, in order, the source's items for which the predicate
 * returns the sequence's inclusive flag. The next match is looked up lazily, once per item.
 */
public final class IteratorAdapter<T> implements Iterator<T> {

	public final FilteringSequence sequence;
	public final Iterator iterator;
	/** -1: next match not looked up yet, 0: source exhausted, 1: nextItem holds the next match. */
	public int nextState = -1;
	public Object nextItem;

	public IteratorAdapter(FilteringSequence sequence) {
		this.sequence = sequence;
		this.iterator = sequence.source.iterator();
	}

	private void calcNext() {
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (((Boolean) ((Transformer) sequence.predicate).invoke(item)) == sequence.inclusive) {
				nextItem = item;
				nextState = 1;
				return;
			}
		}
		nextState = 0;
	}

	@Override
	public boolean hasNext() {
		if (nextState == -1) {
			calcNext();
		}
		return nextState == 1;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T next() {
		if (nextState == -1) {
			calcNext();
		}
		if (nextState == 0) {
			throw new NoSuchElementException();
		}
		Object result = nextItem;
		nextItem = null;
		nextState = -1;
		return (T) result;
	}
}
