/*
 * Abstract set base that fixes size() as final and answers it from the subclass's count().
 */
package app.collections;

import app.api.ViewApi;

import java.util.AbstractSet;
import java.util.Set;

public abstract class AbstractSetWrapper extends AbstractSet implements Set, ViewApi {
    public abstract int count();

    @Override
    public final int size() {
        return count();
    }
}
