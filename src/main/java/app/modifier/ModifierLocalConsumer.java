/*
 * Looks up a modifier local value for a node. The default provider supplies nothing.
 * findModifierLocal walks up from the node's parent through its own layout node's chain, then
 * through each ancestor layout node's chain from tail toward head, looking only at nodes with bit
 * 32 in their kind set. The first consumer met on that walk whose provider matches the key
 * supplies the value. If none matches, the key's function is invoked to produce a default.
 */
package app.modifier;

import app.core2.ModifierNode;
import collection.ArrayVector;
import kotlin.jvm.functions.Function0;
import androidx.compose.ui.node.LayoutTreeNode;


import node.ComposeUtils;
import node.DelegatingNode;
import api.SqlStatement;

public interface ModifierLocalConsumer extends SqlStatement {
    default ToastUtils getProvider() {
        return EmptyModifierLocalProvider.instance;
    }

    default Object findModifierLocal(FunctionWrapper key) {
        // The node must be attached; an unattached node fails with IllegalArgumentException.
        ModifierNode selfNode = ((ModifierNode) this).node;
        boolean isAttached = selfNode.isAttached;
        if (!isAttached) {
            throw new IllegalArgumentException("ModifierLocal accessed from an unattached node");
        }
        if (!isAttached) {
            throw new IllegalStateException("visitAncestors called on an unattached node");
        }
        // The search starts at the parent, so a node never reads a value it provides itself.
        ModifierNode ancestor = selfNode.parent;
        LayoutTreeNode layoutNode = ComposeUtils.requireLayoutNode(this);
        while (layoutNode != null) {
            // When the head's aggregate child kind set lacks bit 32, the whole chain is passed
            // over and the walk moves to the parent layout node.
            if ((((ModifierNode) layoutNode.nodes.head).aggregateChildKindSet & 32) != 0) {
                for (; ancestor != null; ancestor = ancestor.parent) {
                    if ((ancestor.kindSet & 32) != 0) {
                        ModifierNode current = ancestor;
                        ArrayVector stack = null;
                        while (current != null) {
                            // A matching consumer answers at once. A consumer that does not match
                            // ends this branch without its delegates being looked at.
                            if (current instanceof ModifierLocalConsumer) {
                                ModifierLocalConsumer modifierLocalConsumer = (ModifierLocalConsumer) current;
                                if (modifierLocalConsumer.getProvider().matches(key)) {
                                    return modifierLocalConsumer.getProvider().provide(key);
                                }
                            } else if ((current.kindSet & 32) != 0 && (current instanceof DelegatingNode)) {
                                ModifierNode delegate = ((DelegatingNode) current).delegate;
                                int i = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kindSet & 32) != 0) {
                                        // Delegates with bit 32 are collected here. For example,
                                        // with only A, i = 1 and A is checked next; with A and B,
                                        // i = 2, both are pushed onto the stack, and the next node
                                        // comes from pop.
                                        if (++i == 1) {
                                            current = delegate;
                                        } else {
                                            if (stack == null) {
                                                stack = new ArrayVector(new ModifierNode[16]);
                                            }
                                            if (current != null) {
                                                stack.add(current);
                                                current = null;
                                            }
                                            stack.add(delegate);
                                        }
                                    }
                                }
                                // 只有一个匹配的委托节点时直接处理它
                                if (i == 1) {
                                    continue;
                                }
                            }
                            // The inner loop ends once pop yields null.
                            current = ComposeUtils.pop(stack);
                        }
                    }
                }
            }
            // Moving up one layout level restarts the scan at the parent chain's tail, so each
            // chain is visited from its end toward its head.
            layoutNode = layoutNode.parent;
            if (layoutNode != null) {
                LayoutTreeNode.Chain nodes = layoutNode.nodes;
                if (nodes != null) {
                    ancestor = nodes.tail;
                    continue;
                }
            }
            ancestor = null;
        }
        // No provider matched anywhere up the tree, so the key's stored function computes the
        // default value.
        return ((Function0) key.getFunction()).invoke();
    }
}
