/*
 * Names four edges: left, right, top and bottom.
 */
package ui.layout;

public enum Edge {
    Left,
    Right,
    Top,
    Bottom;
}
