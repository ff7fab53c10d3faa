/*
 * Holds a list of route entries with start, count and end integers.
 */
package app.core;

import java.util.ArrayList;

/**
 * 路由列表
 */
public final class RouteList {
    public int start;
    public int count;
    public int end;
    public ArrayList entries;
}
