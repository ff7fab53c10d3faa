package node;

import androidx.compose.ui.node.LayoutTreeNode;

import app.core2.ModifierNode;

import collection.ArrayVector;

/** Helpers of the modifier-node walks over the layout tree. */
public final class ComposeUtils {

    private ComposeUtils() {
    }

    /**
     * The layout node whose modifier chain holds node (through the node that stands for it);
     * throws IllegalStateException when it is not attached to one.
     */
    public static LayoutTreeNode requireLayoutNode(Object node) {
        LayoutTreeNode layoutNode = ((ModifierNode) node).node.layoutNode;
        if (layoutNode == null) {
            throw new IllegalStateException("Cannot obtain the layout node. Is the Modifier.Node attached?");
        }
        return layoutNode;
    }

    /**
     * The value of local at node (Compose's currentValueOf): the one provided to node when it holds
     * node locals, else the local's default.
     */
    public static Object resolve(Object node, layout.NodeLocal local) {
        return layout.NodeLocals.currentValueOf(node instanceof layout.LocalHolder ? (layout.LocalHolder) node : null, local);
    }

    /** Ties owner to the layout binding of type (ThunkLambda kind 4). */
    public static void bindTo(app.fragment.BindingOwner owner, Object type) {
        owner.binding = type;
    }

    /** The three steps a view-model holder is cleared in (ThunkLambda kinds 23 and 24). */
    public static void clear(app.viewmodel.Releasable holder) {
        holder.clear();
    }

    public static void reset(app.viewmodel.Releasable holder) {
        holder.reset();
    }

    public static void release(app.viewmodel.Releasable holder) {
        holder.release();
    }

    /** Takes the last node off stack; null when stack is null or empty. */
    public static ModifierNode pop(ArrayVector stack) {
        if (stack == null || stack.isEmpty()) {
            return null;
        }
        return (ModifierNode) stack.removeAt(stack.size - 1);
    }

    /**
     * Adds the head of each child layout node's modifier chain, last child first, so that popping
     * from the end visits the children in order.
     */
    public static void addSubtree(ArrayVector stack, ModifierNode node) {
        ArrayVector children = requireLayoutNode(node).childNodes();
        for (int i = children.size - 1; i >= 0; i--) {
            stack.add(((LayoutTreeNode) children.get(i)).nodes.head);
        }
    }
}
