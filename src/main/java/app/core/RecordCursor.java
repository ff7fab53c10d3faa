/*
 * Walks a list by index; hasNext stays true while the index is below the list size.
 */
package app.core;

import java.util.ArrayList;

/**
 * 记录游标
 */
public final class RecordCursor {
    public ArrayList items;
    public int index;

    public boolean hasNext() {
        return index < items.size();
    }
}
