package app.core;

import java.util.ArrayList;

/**
 * 列表包装器
 */
public final class ListWrapper {
    /**
     * The reference is final, but the list it points to is still mutable.
     */
    public final ArrayList items;

    public ListWrapper(ArrayList list) {
        this.items = list;
    }

    /** The wrapped list (battery frames for the battery status). */
    public ArrayList getItems() {
        return items;
    }
}
