package node;

/**
 * A node of the modifier chain that a layout element carries; focus targets and focus handles are
 * nodes.
 */
public interface Node {
}
