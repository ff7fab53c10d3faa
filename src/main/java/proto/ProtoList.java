package proto;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The growable list behind a repeated field: changeable until makeImmutable freezes it, after which
 * every change throws UnsupportedOperationException. EMPTY (also EMPTY_LIST) is the shared frozen
 * empty list that builders start from.
 */
public class ProtoList extends AbstractList implements ListBase {

    public static final ProtoList EMPTY = new ProtoList();

    public static final ProtoList EMPTY_LIST = EMPTY;

    static {
        EMPTY.mutable = false;
    }

    private final ArrayList items;

    private boolean mutable = true;

    public ProtoList() {
        items = new ArrayList();
    }

    /** A changeable copy of other. */
    public ProtoList(ListBase other) {
        items = new ArrayList((Collection) other);
    }

    @Override
    public ListBase makeImmutable() {
        mutable = false;
        return this;
    }

    private void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Object set(int index, Object element) {
        ensureMutable();
        return items.set(index, element);
    }

    @Override
    public void add(int index, Object element) {
        ensureMutable();
        items.add(index, element);
        modCount++;
    }

    @Override
    public boolean addAll(Collection c) {
        ensureMutable();
        modCount++;
        return items.addAll(c);
    }

    @Override
    public Object remove(int index) {
        ensureMutable();
        modCount++;
        return items.remove(index);
    }
}
