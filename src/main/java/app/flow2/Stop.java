/*
 * Names the Start it ends; the default ListUpdater case removes that Start.
 */
package app.flow2;

public final class Stop implements SqlStatement {
    public final Start target;

    public Stop(Start target) {
        this.target = target;
    }
}
