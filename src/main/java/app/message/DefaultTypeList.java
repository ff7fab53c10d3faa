/*
 * Builds LayoutNode messages by merging one or more of them in turn. Repeated lists are appended,
 * and insets and background are merged field by field only when both sides already hold one. To
 * avoid copying, a list is first adopted from the incoming message and copied only before the
 * first append to it; ownedLists records which lists this builder has copied. build freezes its
 * copies and clears their bits, so a later merge copies again instead of changing a list the built
 * message holds. clone goes through build and merge.
 */
package app.message;

import errors.UninitializedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of LayoutNode: three repeated message lists (appended on merge), insets (a TypeList)
 * and background (a VersionRequirementTable), which are merged field by field when both sides hold
 * one. presentFlags bits 1 and 2 mark insets and background set, as in the message.
 */
public final class DefaultTypeList extends app.proto.BuilderBase {

    public int presentFlags;
    public TypeList insets;
    public VersionRequirementTable background;
    public List leadingItems;
    public List middleItems;
    public List trailingItems;
    /** Bits 1, 2, 4: leadingItems, middleItems, trailingItems is a private list this builder may append to. */
    public int ownedLists;

    /**
     * Sets every field to a default or a shared empty list. append and build read these fields,
     * and the bare constructor leaves them null.
     */
    public static DefaultTypeList createEmpty() {
        DefaultTypeList builder = new DefaultTypeList();
        builder.insets = TypeList.DEFAULT_INSTANCE;
        builder.background = VersionRequirementTable.DEFAULT_INSTANCE;
        builder.leadingItems = Collections.emptyList();
        builder.middleItems = Collections.emptyList();
        builder.trailingItems = Collections.emptyList();
        return builder;
    }

    @Override
    public final protocol.Builder mergeFrom(protocol.AbstractFieldMessage other) {
        // Only LayoutNode is accepted; other message types fail the cast.
        merge((LayoutNode) other);
        return this;
    }

    public final void merge(LayoutNode other) {
        // Merging the empty instance is skipped by an identity check, so unknown fields and
        // extensions are left unchanged.
        if (other == LayoutNode.EMPTY) {
            return;
        }
        // Bits 1, 2 and 4 track ownership of the three lists separately.
        leadingItems = append(leadingItems, 1, other.leadingItems);
        middleItems = append(middleItems, 2, other.middleItems);
        trailingItems = append(trailingItems, 4, other.trailingItems);
        if ((other.presentFlags & 1) == 1) {
            // Merges into insets only when this builder already has a non-default one. Otherwise
            // it adopts other's instance.
            if ((presentFlags & 1) == 1 && insets != TypeList.DEFAULT_INSTANCE) {
                VariantBuilder insetsBuilder = TypeList.newBuilder(insets);
                insetsBuilder.mergeTypeList(other.insets);
                insets = insetsBuilder.buildList();
            } else {
                insets = other.insets;
            }
            presentFlags |= 1;
        }
        if ((other.presentFlags & 2) == 2) {
            if ((presentFlags & 2) == 2 && background != VersionRequirementTable.DEFAULT_INSTANCE) {
                // Copies background's items and then other's into one new table, instead of
                // changing either message.
                MessageBuilder backgroundBuilder = new MessageBuilder(2);
                backgroundBuilder.items = Collections.emptyList();
                backgroundBuilder.mergeRepeated(background);
                backgroundBuilder.mergeRepeated(other.background);
                background = backgroundBuilder.buildRepeated();
            } else {
                background = other.background;
            }
            presentFlags |= 2;
        }
        mergeExtensions(other);
        // Unknown fields from the merged message are appended after this builder's own.
        this.unknownFields = this.unknownFields.concat(other.range);
    }

    /** Adopts incoming while this list is empty; otherwise appends to a private copy. */
    private List append(List current, int ownedBit, List incoming) {
        // For example, with current empty and incoming [A], incoming is adopted and the bit
        // cleared. A later incoming [B] finds the bit clear, so it copies [A] and then adds B,
        // giving [A, B] with the bit set.
        if (incoming.isEmpty()) {
            return current;
        }
        if (current.isEmpty()) {
            ownedLists &= ~ownedBit;
            return incoming;
        }
        if ((ownedLists & ownedBit) != ownedBit) {
            current = new ArrayList(current);
            ownedLists |= ownedBit;
        }
        current.addAll(incoming);
        return current;
    }

    /**
     * Wraps only lists this builder copied, and clears the bit. A following append then copies
     * again rather than changing the built message's list.
     */
    private List freeze(List list, int ownedBit) {
        if ((ownedLists & ownedBit) == ownedBit) {
            ownedLists &= ~ownedBit;
            return Collections.unmodifiableList(list);
        }
        return list;
    }

    public final LayoutNode build() {
        // The message is created before the lists are frozen. Every field is then assigned, so the
        // result holds the frozen lists.
        LayoutNode result = new LayoutNode(this);
        leadingItems = freeze(leadingItems, 1);
        middleItems = freeze(middleItems, 2);
        trailingItems = freeze(trailingItems, 4);
        result.leadingItems = leadingItems;
        result.middleItems = middleItems;
        result.trailingItems = trailingItems;
        result.insets = insets;
        result.background = background;
        result.presentFlags = presentFlags;
        return result;
    }

    /** Same as build, but fails on a message that is not fully initialized. */
    public final LayoutNode buildChecked() {
        LayoutNode result = build();
        if (!result.isInitialized()) {
            throw new UninitializedException();
        }
        return result;
    }

    @Override
    public final Object clone() {
        // The copy gets the built message's lists with every ownership bit clear, so appending to
        // either builder copies first and never changes the other's lists.
        DefaultTypeList copy = createEmpty();
        copy.merge(build());
        return copy;
    }
}
