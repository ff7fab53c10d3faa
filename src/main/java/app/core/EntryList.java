/*
 * Holds one raw ArrayList of items, null until assigned.
 */
package app.core;

import java.util.ArrayList;

/**
 * 数据条目列表
 */
public final class EntryList {
    public ArrayList items;
}
