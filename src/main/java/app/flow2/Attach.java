/*
 * Marker with no state; ListUpdater kind 1 adds each instance to its list.
 */
package app.flow2;

public final class Attach implements SqlStatement {
}
