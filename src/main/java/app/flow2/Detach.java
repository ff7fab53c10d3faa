/*
 * Names the Attach to drop; ListUpdater kind 1 removes it by reference.
 */
package app.flow2;

public final class Detach implements SqlStatement {
    public final Attach target;

    public Detach(Attach target) {
        this.target = target;
    }
}
