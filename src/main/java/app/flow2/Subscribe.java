/*
 * Marker with no state; ListUpdater kind 0 adds each instance to its list.
 */
package app.flow2;

public final class Subscribe implements SqlStatement {
}
