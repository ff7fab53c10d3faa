/*
 * Wraps a NaviInsertAdapter node in a final field, and toString prints it as Removed[node].
 */
package app.coroutines;

public final class Removed {
    public final NaviInsertAdapter node;

    public Removed(NaviInsertAdapter node) {
        this.node = node;
    }

    @Override
    public final String toString() { return ("Removed") + "[" + node + "]"; }
}
