/*
 * A named, timestamped holder of a raw item list.
 */
package app.core;

import java.util.ArrayList;

/**
 * 时间记录
 */
public final class TimedRecord {
    public long timestamp;
    public ArrayList items;
    public String name;
}
