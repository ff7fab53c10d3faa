/*
 * Abstract list base whose size() and remove(int) are final and forward to count() and removeAt(),
 * so subclasses supply only those two.
 */
package app.collections;

import app.api.BaseViewApi;

import java.util.AbstractList;
import java.util.List;

public abstract class AbstractListWrapper extends AbstractList implements List, BaseViewApi {
    public abstract int count();

    public abstract Object removeAt(int index);

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return count();
    }
}
