/*
 * Works with modifier locals for an owner. invalidateSubtree walks the modifier nodes below a
 * given node depth first, branch by branch, and stops going deeper into a branch once a consumer
 * there provides the same key. scheduleInvalidation sets a flag and adds one callback to the
 * owner's pending invalidation list, so repeated calls add nothing more while the flag stays set.
 */
package app.modifier;

import app.core2.ModifierNode;
import collection.ArrayVector;
import app.layout2.FocusHolder;
import app.log2.EditorActionHandler;
import androidx.compose.ui.node.LayoutTreeNode;

import node.ComposeUtils;
import node.DelegatingNode;
import node.ObserverNode;

public final class ModifierLocalManager {
    public final ArrayVector ancestors = new ArrayVector(new LayoutTreeNode[16]);
    public final ArrayVector changedKeys = new ArrayVector(new FunctionWrapper[16]);
    /**
     * While this is true, scheduleInvalidation returns at once, so at most one callback is queued
     * from here.
     */
    public boolean invalidated = false;
    public final ArrayVector pendingKeys = new ArrayVector(new FunctionWrapper[16]);
    public final ArrayVector providers = new ArrayVector(new ObserverNode[16]);
    public final FocusHolder owner;

    public ModifierLocalManager(FocusHolder owner) {
        this.owner = owner;
    }

    public static void invalidateSubtree(ModifierNode modifierNode, FunctionWrapper key) {
        // The walk is rooted at this node, and it must be attached.
        ModifierNode rootNode = modifierNode.node;
        if (!rootNode.isAttached) {
            throw new IllegalStateException("visitSubtreeIf called on an unattached node");
        }
        ArrayVector branches = new ArrayVector(new ModifierNode[16]);
        ModifierNode firstChild = rootNode.child;
        // The stack is seeded with the root's first child, which the branch loop follows down by
        // child links. When there is no child, it is seeded with whatever addSubtree pushes for
        // the root.
        if (firstChild == null) {
            ComposeUtils.addSubtree(branches, rootNode);
        } else {
            branches.add(firstChild);
        }
        outer:
        while (branches.isNotEmpty()) {
            // Taking from the end makes branches a LIFO stack, which keeps the walk depth first.
            ModifierNode branch = (ModifierNode) branches.removeAt(branches.size - 1);
            // A branch whose aggregate child kind set lacks bit 32 is not scanned, but its subtree
            // is still pushed at the bottom of the loop.
            if ((branch.aggregateChildKindSet & 32) != 0) {
                for (ModifierNode current = branch; current != null; current = current.child) {
                    if ((current.kindSet & 32) != 0) {
                        ModifierNode candidate = current;
                        ArrayVector stack = null;
                        while (candidate != null) {
                            if (candidate instanceof ModifierLocalConsumer) {
                                ModifierLocalConsumer consumer = (ModifierLocalConsumer) candidate;
                                if (consumer instanceof ObserverNode) {
                                    ObserverNode observerNode = (ObserverNode) consumer;
                                }
                                // 该节点重新提供了同一个 key，不再深入此分支
                                if (consumer.getProvider().matches(key)) {
                                    // Jumping to the next branch also skips addSubtree, so nothing
                                    // below this point is visited.
                                    continue outer;
                                }
                            } else if ((candidate.kindSet & 32) != 0 && (candidate instanceof DelegatingNode)) {
                                ModifierNode delegate = ((DelegatingNode) candidate).delegate;
                                int i = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kindSet & 32) != 0) {
                                        // The first delegate with bit 32 replaces the candidate.
                                        // From the second one on, the current candidate and every
                                        // later match go onto the stack. For example, A and B give
                                        // the stack A, B, with the candidate cleared.
                                        if (++i == 1) {
                                            candidate = delegate;
                                        } else {
                                            if (stack == null) {
                                                stack = new ArrayVector(new ModifierNode[16]);
                                            }
                                            if (candidate != null) {
                                                stack.add(candidate);
                                                candidate = null;
                                            }
                                            stack.add(delegate);
                                        }
                                    }
                                }
                                if (i == 1) {
                                    continue;
                                }
                            }
                            candidate = ComposeUtils.pop(stack);
                        }
                    }
                }
            }
            // A branch scanned without a matching provider has its subtree pushed, so the deeper
            // nodes are visited too.
            ComposeUtils.addSubtree(branches, branch);
        }
    }

    public final void scheduleInvalidation() {
        if (this.invalidated) {
            return;
        }
        // The flag is set before the duplicate check, so it stays true even when an equal callback
        // is already queued.
        this.invalidated = true;
        EditorActionHandler editorActionHandler = new EditorActionHandler(24, this);
        ArrayVector listDialog = this.owner.getPendingInvalidations();
        // The handler is newly built on each call, so this check depends on the handler's own
        // equality.
        if (listDialog.contains(editorActionHandler)) {
            return;
        }
        listDialog.add(editorActionHandler);
    }
}
