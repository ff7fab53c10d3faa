/*
 * Carries no data; ListUpdater neither adds nor removes it, but still republishes its flag.
 */
package app.flow2;

public final class Empty implements SqlStatement {
}
