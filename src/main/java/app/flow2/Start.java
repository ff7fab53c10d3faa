/*
 * Marker with no state; the default ListUpdater case adds each instance to its list.
 */
package app.flow2;

public final class Start implements SqlStatement {
}
