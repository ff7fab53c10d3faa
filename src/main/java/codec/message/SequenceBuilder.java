/*
 * Collects items and tags from Sequence instances or from a parsed stream and builds a new
 * Sequence. While its own list is empty it shares the incoming list; it copies into its own
 * ArrayList only when a second non-empty list must be appended. build hands its lists to the
 * result read-only and clears the ownership bits, so the next merge copies instead of writing into
 * a list the built Sequence holds.
 */
package codec.message;

import errors.UninitializedException;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import protocol.Mergeable;
import proto.MessageLite;
import runtime.MismatchCallbackException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SequenceBuilder extends Builder
        implements Mergeable {
    public List items;

    public List tags;

    public static SequenceBuilder newInstance() {
        SequenceBuilder builder = new SequenceBuilder();
        builder.items = Collections.emptyList();
        builder.tags = Collections.emptyList();
        return builder;
    }

    /**
     * Bit 0x1 set means items is an ArrayList owned by this builder that it may append to; bit 0x2
     * means the same for tags.
     */
    public int bitField;

    public final void mergeFrom(Sequence other) {
        if (other == Sequence.DEFAULT_INSTANCE) {
            return;
        }
        if (!other.items.isEmpty()) {
            if (items.isEmpty()) {
                items = other.items;
                // -2 clears bit 0x1, because the list now belongs to other.
                bitField &= -2;
            } else {
                // Example: merging A with items [a] shares A's list. Merging B with items [b] then
                // copies [a] into a new ArrayList, sets the bit and appends, giving [a, b].
                if ((
                        bitField & 0x1) != 0x1) {
                    items =
                            new ArrayList(items);
                    bitField |= 0x1;
                }
                items.addAll(other.items);
            }
        }
        if (!other.tags.isEmpty()) {
            if (tags.isEmpty()) {
                tags = other.tags;
                // -3 clears bit 0x2, because the list now belongs to other.
                bitField &= -3;
            } else {
                if ((bitField &
                        0x2) != 0x2) {
                    tags = new ArrayList(tags);
                    bitField |= 0x2;
                }
                tags.addAll(other.tags);
            }
        }
        this.unknownFields =
                this.unknownFields.mergeFrom(other.unknownFields);
    }

    public final Sequence build() {
        Sequence result = new Sequence(this);
        if ((bitField & 0x1) == 0x1) {
            // Wrapping the list and clearing the bit makes the next merge copy first, so a later
            // merge does not change the built Sequence's list.
            items = Collections.unmodifiableList(items);
            bitField &= -2;
        }
        result.items = items;
        if ((bitField & 0x2) == 0x2) {
            tags = Collections.unmodifiableList(tags);
            bitField &= -3;
        }
        result.tags = tags;
        return result;
    }

    @Override
    public final MessageLite buildChecked() {
        Sequence result = build();
        if (!result.isInitialized()) {
            throw new UninitializedException();
        }
        return result;
    }

    @Override
    public final Builder mergeFrom(AbstractFieldMessage other) {
        mergeFrom((Sequence) other);
        return this;
    }

    /**
     * The partial Sequence from a failed parse is merged in the finally block before the exception
     * leaves this method.
     */
    @Override
    public final Builder mergeFrom(CodedInputStream input, ExtensionRegistry extensionRegistry) throws MismatchCallbackException {
        Sequence parsedMessage = null;
        try {
            parsedMessage = new Sequence(input, extensionRegistry);
        } catch (MismatchCallbackException e) {
            parsedMessage = (Sequence) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom((Sequence) parsedMessage);
            }
        }
        return this;
    }

    @Override
    public final Object clone() {
        SequenceBuilder builder = newInstance();
        builder.mergeFrom(build());
        return builder;
    }
}
