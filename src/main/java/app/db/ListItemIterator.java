package app.db;

import java.util.List;
import java.util.ListIterator;

import app.api.Tag;

public final class ListItemIterator implements ListIterator, Tag {
    public final Object list;
    public int cursor;
    private int lastRet;

    /**
     * Inserts at the cursor and moves past it, so the following next() returns the element that
     * came after.
     */
    public final void add(Object obj) {
        ((List) this.list).add(this.cursor, obj);
        this.cursor++;
    }

    public final boolean hasNext() {
        return this.cursor < ((List) this.list).size();
    }

    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    /**
     * The cursor moves before get, so callers check hasNext() first; past the end, get throws.
     */
    public final Object next() {
        int i = this.cursor;
        this.cursor = i + 1;
        this.lastRet = i;
        return ((List) this.list).get(i);
    }

    public final int nextIndex() {
        return this.cursor;
    }

    public final Object previous() {
        int i = this.cursor - 1;
        this.cursor = i;
        this.lastRet = i;
        return ((List) this.list).get(i);
    }

    public final int previousIndex() {
        return this.cursor - 1;
    }

    /**
     * Removes the element just before the cursor and steps back onto its index.
     */
    public final void remove() {
        int i = this.cursor - 1;
        this.cursor = i;
        ((List) this.list).remove(i);
    }

    public final void set(Object obj) {
        ((List) this.list).set(this.lastRet, obj);
    }

    public ListItemIterator(int i, List list) {
        this.list = list;
        this.cursor = i;
    }
}
