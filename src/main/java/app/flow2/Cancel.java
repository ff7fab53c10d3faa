/*
 * Names the Start it cancels; ListUpdater's default case removes that instance.
 */
package app.flow2;

public final class Cancel implements SqlStatement {
    public final Start target;

    public Cancel(Start target) {
        this.target = target;
    }
}
