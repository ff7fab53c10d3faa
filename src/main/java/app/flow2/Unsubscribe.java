/*
 * Names the Subscribe to drop; ListUpdater kind 0 removes that exact instance.
 */
package app.flow2;

public final class Unsubscribe implements SqlStatement {
    public final Subscribe target;

    public Unsubscribe(Subscribe target) {
        this.target = target;
    }
}
