/*
 * Accumulates field values for an Options2 and produces it through buildPartial or build. Values
 * arrive by merging messages, or by parsing input, which builds a whole Options2 first and then
 * merges it. Present scalar fields in the source overwrite the builder's, a nested ConfigNode is
 * merged into an existing non-default one, and repeated lists are shared while possible and copied
 * before any append. buildPartial hands its lists to the message after making them unmodifiable,
 * so the builder copies again before its next append.
 */
package app.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class OptionsBuilder extends protocol.Builder implements protocol.Mergeable {
    /**
     * Bits 1 to 16 mirror Options2's presence bits; 32 and 64 mark that items or extras is a
     * private ArrayList that may be appended to.
     */
    public int hasBits;
    public int flags;
    public int count;
    public Tristate state;
    public ConfigNode nested;
    public int size;
    public List items;
    public List extras;

    public static OptionsBuilder newBuilder() {
        OptionsBuilder builder = new OptionsBuilder();
        // flags, count, size and hasBits stay at Java's 0, matching an empty Options2.
        builder.state = Tristate.TRUE; // unset default
        builder.nested = ConfigNode.defaultInstance; // unset default
        builder.items = Collections.emptyList();
        builder.extras = Collections.emptyList();
        return builder;
    }

    public final void mergeFrom(Options2 options) {
        // The shared default instance has nothing to merge.
        if (options == Options2.DEFAULT_INSTANCE) {
            return;
        }
        int mh = options.hasBits;
        if ((mh & 1) == 1) {
            int m = options.flags;
            this.hasBits = this.hasBits | 1;
            this.flags = m;
        }
        if ((mh & 2) == 2) {
            int m = options.count;
            this.hasBits = this.hasBits | 2;
            this.count = m;
        }
        if ((mh & 4) == 4) {
            Tristate m = options.state;
            m.getClass();
            this.hasBits = this.hasBits | 4;
            this.state = m;
        }
        if ((options.hasBits & 8) == 8) {
            ConfigNode incoming = options.nested;
            ConfigNode current;
            // An existing non-default nested message is merged with the incoming one through its
            // builder; otherwise the incoming reference is taken as is.
            if ((this.hasBits & 8) == 8 && (current = this.nested) != ConfigNode.defaultInstance) {
                OuterTypeBuilder builder = ConfigNode.newBuilderFrom(current);
                builder.mergeFrom(incoming);
                this.nested = builder.build();
            } else {
                this.nested = incoming;
            }

            this.hasBits |= 8;
        }
        if ((options.hasBits & 16) == 16) {
            int m = options.size;
            this.hasBits = this.hasBits | 16;
            this.size = m;
        }
        // bit 32 marks a private, mutable copy of items
        if (!options.items.isEmpty()) {
            // An empty builder list adopts the source list by reference and clears bit 32, since
            // that list is not its own to modify; otherwise the list is copied once, then appended
            // to, e.g. [a] merged with [b, c] becomes [a, b, c].
            if (this.items.isEmpty()) {
                this.items = options.items;
                this.hasBits &= -33;
            } else {
                if ((this.hasBits & 32) != 32) {
                    List newItems = new ArrayList(this.items);
                    this.items = newItems;
                    this.hasBits |= 32;
                }
                this.items.addAll(options.items);
            }
        }
        // bit 64 marks a private, mutable copy of extras
        if (!options.extras.isEmpty()) {
            // Same adopt-or-copy rule as items, using bit 64.
            if (this.extras.isEmpty()) {
                this.extras = options.extras;
                this.hasBits &= -65;
            } else {
                if ((this.hasBits & 64) != 64) {
                    List newItems = new ArrayList(this.extras);
                    this.extras = newItems;
                    this.hasBits = this.hasBits | 64;
                }
                this.extras.addAll(options.extras);
            }
        }
        this.unknownFields = this.unknownFields.mergeFrom(options.unknownFields);
    }

    @Override
    public final protocol.Builder mergeFrom(protocol.AbstractFieldMessage msg) {
        mergeFrom((Options2) msg);
        return this;
    }

    @Override
    public final Object clone() {
        // buildPartial freezes this builder's lists, so the copy and this builder share them until
        // either side appends.
        OptionsBuilder options = newBuilder();
        options.mergeFrom(buildPartial());
        return options;
    }

    /**
     * Copies every scalar even when absent but carries only bits 1 to 16 to the message, e.g.
     * builder hasBits 33 gives message hasBits 1.
     */
    public final Options2 buildPartial() {
        Options2 m = new Options2(this);
        int hasBits = this.hasBits;
        int to_bitField = 0;

        int from_bitField = hasBits;
        if ((from_bitField & 1) == 1) {
            to_bitField = 1;
        }
        m.flags = flags;
        if ((from_bitField & 2) == 2) {
            to_bitField |= 2;
        }
        m.count = count;
        if ((from_bitField & 4) == 4) {
            to_bitField |= 4;
        }
        m.state = state;
        if ((from_bitField & 8) == 8) {
            to_bitField |= 8;
        }
        m.nested = nested;
        if ((from_bitField & 16) == 16) {
            to_bitField |= 16;
        }
        m.size = size;
        // A private list is made unmodifiable and its bit cleared so message and builder can share
        // it; the builder's next append copies it first.
        if ((from_bitField & 32) == 32) {
            this.items = Collections.unmodifiableList(this.items);
            this.hasBits &= -33;
        }
        m.items = this.items;
        if ((this.hasBits & 64) == 64) {
            this.extras = Collections.unmodifiableList(this.extras);
            this.hasBits &= -65;
        }
        m.extras = extras;
        m.hasBits = to_bitField;
        return m;
    }

    @Override
    public final proto.MessageLite build() {
        Options2 m = buildPartial();
        // Fails when a present nested message or any list element is not initialized.
        if (!m.isInitialized()) {
            throw new errors.UninitializedException();
        }
        return m;
    }

    @Override
    public final protocol.Builder mergeFrom(protocol.CodedInputStream input, proto.ExtensionRegistry registry) throws protocol.ParseException2 {
        Options2 m = null;
        try {
            try {
                m = new Options2(input, registry);
            } catch (protocol.ParseException2 e) {
                m = (Options2) e.unfinishedMessage;
                throw e;
            }
            return this;
        } finally {
            if (m != null) {
                mergeFrom(m);
            }
        }
    }
}
