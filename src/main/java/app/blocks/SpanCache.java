/*
 * Holds two sparse int-keyed tables; containsSpan checks whether any spanMap key lies in one of
 * the given groups of 256 keys.
 */
package app.blocks;

import android.util.SparseArray;
import android.util.SparseIntArray;
import app.core.RecordKey;

/**
 * 按 key / 256 分组的稀疏记录表。
 */
public final class SpanCache {

    public final SparseIntArray keyIndex = new SparseIntArray();
    public final SparseArray spanMap = new SparseArray();

    /**
     * 判断 spanMap 中是否有 key / 256 等于任一给定值的项。
     * 任何一个匹配即返回 true。
     */
    public final boolean containsSpan(short... span) {
        int size = this.spanMap.size();
        for (int index = 0; index < size; index++) {
            int key = this.spanMap.keyAt(index);
            RecordKey record = (RecordKey) this.spanMap.valueAt(index);
            // Integer division groups the keys: 513 / 256 = 2, and 255 / 256 = 0.
            int spanIndex = key / 256;

            short[] array = span;
            int hit = -1;
            for (int i = 0; i < array.length; ++i) {
                short express = array[i];
                // The group number is cut to 16 bits so it can be compared with the short
                // arguments.
                if ((short) spanIndex == express) {
                    hit = i;
                    break;
                }
            }

            if (hit >= 0) return true;
        }
        // This is also reached straight away when spanMap is empty or no spans are passed.
        return false;
    }
}
