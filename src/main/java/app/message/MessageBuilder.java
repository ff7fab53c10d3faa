/*
 * One builder class serves four list-holding message types, and the kind passed to the constructor
 * picks which one: 0 is LabelList, 1 is SecondList, 2 is VersionRequirementTable, and any other
 * value is HeaderList. Each type keeps its elements in the shared items list, and bit 1 of
 * bitField records whether the builder owns a private mutable copy of it. Merging takes over the
 * other message's list without copying when items is empty, and copies only before it first
 * appends. Building freezes the list, hands it to the new message and clears the bit, so the next
 * merge copies again instead of changing a list that a built message holds.
 */
package app.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends protocol.Builder implements protocol.Mergeable {

    /**
     * May be a list shared with a built or merged message; it is changed in place only while bit 1
     * of bitField is set.
     */
    public List items;
    public int bitField;
    // selects which message type this builder produces
    public final int kind;

    @Override
    public final proto.MessageLite build() {
        // Each case builds the message and then checks isInitialized, throwing
        // UninitializedException rather than returning an incomplete message.
        switch (this.kind) {
            case 2:
                VersionRequirementTable table = this.buildRepeated();
                if (!table.isInitialized()) {
                    throw new errors.UninitializedException();
                } else {
                    return table;
                }
            case 0:
                LabelList labels = this.buildLabels();
                if (!labels.isInitialized()) {
                    throw new errors.UninitializedException();
                } else {
                    return labels;
                }
            case 1:
                SecondList seconds = this.buildSecond();
                if (!seconds.isInitialized()) {
                    throw new errors.UninitializedException();
                } else {
                    return seconds;
                }
            default:
                HeaderList headers = this.buildHeader();
                if (!headers.isInitialized()) {
                    throw new errors.UninitializedException();
                } else {
                    return headers;
                }
        }
    }

    @Override
    public final Object clone() {
        switch (this.kind) {
            case 0:
                MessageBuilder labelsBuilder = new MessageBuilder(0);
                labelsBuilder.items = Collections.emptyList();
                labelsBuilder.mergeLabels(this.buildLabels());
                return labelsBuilder;
            case 1:
                MessageBuilder secondBuilder = new MessageBuilder(1);
                secondBuilder.items = Collections.emptyList();
                secondBuilder.mergeSecond(this.buildSecond());
                return secondBuilder;
            case 2:
                MessageBuilder repeatedBuilder = new MessageBuilder(2);
                repeatedBuilder.items = Collections.emptyList();
                repeatedBuilder.mergeRepeated(this.buildRepeated());
                return repeatedBuilder;
            default:
                MessageBuilder headerBuilder = new MessageBuilder(3);
                headerBuilder.items = proto.ProtoList.EMPTY_LIST;
                headerBuilder.mergeHeader(this.buildHeader());
                return headerBuilder;
        }
    }

    @Override
    public final protocol.Builder mergeFrom(protocol.AbstractFieldMessage message) {
        switch (this.kind) {
            case 2:
                this.mergeRepeated((VersionRequirementTable) message);
                return this;
            case 0:
                this.mergeLabels((LabelList) message);
                return this;
            case 1:
                this.mergeSecond((SecondList) message);
                return this;
            default:
                this.mergeHeader((HeaderList) message);
                return this;
        }
    }

    @Override
    public final protocol.Builder mergeFrom(protocol.CodedInputStream input, proto.ExtensionRegistry registry) throws protocol.ParseException2 {
        switch (this.kind) {
            case 2:
                // If parsing fails, the partial message carried by the exception is merged in the
                // finally block before the exception goes on to the caller.
                VersionRequirementTable table = null;
                try {
                    try {
                        table = new VersionRequirementTable(input, registry);
                    } catch (protocol.ParseException2 e) {
                        table = (VersionRequirementTable) e.unfinishedMessage;
                        throw e;
                    }
                } finally {
                    if (table != null) {
                        this.mergeRepeated(table);
                    }
                }
                return this;
            case 0:
                LabelList labels = null;
                try {
                    try {
                        labels = new LabelList(input, registry);
                    } catch (protocol.ParseException2 e) {
                        labels = (LabelList) e.unfinishedMessage;
                        throw e;
                    }
                } finally {
                    if (labels != null) {
                        this.mergeLabels(labels);
                    }
                }
                return this;
            case 1:
                SecondList seconds = null;
                try {
                    try {
                        seconds = new SecondList(input, registry);
                    } catch (protocol.ParseException2 e) {
                        seconds = (SecondList) e.unfinishedMessage;
                        throw e;
                    }
                } finally {
                    if (seconds != null) {
                        this.mergeSecond(seconds);
                    }
                }
                return this;
            default:
                HeaderList headers = null;
                try {
                    try {
                        // The HeaderList parsing constructor takes no extension registry.
                        headers = new HeaderList(input);
                    } catch (protocol.ParseException2 e) {
                        headers = (HeaderList) e.unfinishedMessage;
                        throw e;
                    }
                } finally {
                    if (headers != null) {
                        this.mergeHeader(headers);
                    }
                }
                return this;
        }
    }

    /**
     * items is not set here; it must be assigned before any merge or build, as clone does straight
     * after construction.
     */
    public MessageBuilder(int kind) {
        super();
        this.kind = kind;
    }

    public void mergeRepeated(VersionRequirementTable other) {
        // Merging the default instance changes nothing, its unknown fields included.
        if (other == VersionRequirementTable.DEFAULT_INSTANCE) {
            return;
        }
        if (!other.requirements.isEmpty()) {
            // An empty builder takes over the other list without copying it, and -2 (every bit but
            // 1) clears ownership because that list is not the builder's own.
            if (this.items.isEmpty()) {
                this.items = other.requirements;
                this.bitField &= -2;
            } else {
                // Copy on first append: after taking over list A with bit 1 clear, merging B
                // copies A into a new ArrayList, sets the bit, and then adds B's elements.
                if ((this.bitField & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 1;
                }

                this.items.addAll(other.requirements);
            }
        }

        // Unknown fields are merged even when the other message's list is empty.
        this.unknownFields = this.unknownFields.mergeFrom(other.unknownFields);
    }

    public void mergeLabels(LabelList other) {
        if (other == LabelList.DEFAULT_INSTANCE) {
            return;
        }
        if (!other.labels.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = other.labels;
                this.bitField &= -2;
            } else {
                if ((this.bitField & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 1;
                }

                this.items.addAll(other.labels);
            }
        }

        this.unknownFields = this.unknownFields.mergeFrom(other.unknownFields);
    }

    public void mergeHeader(HeaderList other) {
        if (other == HeaderList.DEFAULT_INSTANCE) {
            return;
        }
        if (!other.headers.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = other.headers;
                this.bitField &= -2;
            } else {
                if ((this.bitField & 1) != 1) {
                    // Header lists are copied into a proto.ProtoList built from the current
                    // ListBase rather than into an ArrayList, so items keeps the ListBase type
                    // that buildHeader casts to.
                    this.items = new proto.ProtoList((proto.ListBase) this.items);
                    this.bitField |= 1;
                }
                this.items.addAll(other.headers);
            }
        }
        this.unknownFields = this.unknownFields.mergeFrom(other.unknownFields);
    }

    public VersionRequirementTable buildRepeated() {
        // The message gets the builder's list as it is; when the builder owns the list it is
        // frozen first, and the cleared bit makes the next merge copy rather than change the list
        // the message now holds.
        VersionRequirementTable table = new VersionRequirementTable(this);
        if ((this.bitField & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -2;
        }
        table.requirements = this.items;
        return table;
    }

    public LabelList buildLabels() {
        LabelList labels = new LabelList(this);
        if ((this.bitField & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -2;
        }

        labels.labels = this.items;
        return labels;
    }

    public HeaderList buildHeader() {
        HeaderList headers = new HeaderList(this);
        if ((this.bitField & 1) == 1) {
            // makeImmutable is used instead of an unmodifiable wrapper so the result is still a
            // ListBase, which the headers field requires.
            this.items = ((proto.ListBase) this.items).makeImmutable();
            this.bitField &= -2;
        }

        headers.headers = (proto.ListBase) this.items;
        return headers;
    }

    public void mergeSecond(SecondList other) {
        if (other == SecondList.DEFAULT_INSTANCE) {
            return;
        }
        // Same take-over and copy-on-append rules as mergeRepeated, for the seconds list.
        if (!other.seconds.isEmpty()) {
            if (this.items.isEmpty()) {
                this.items = other.seconds;
                this.bitField &= -2;
            } else {
                if ((this.bitField & 1) != 1) {
                    this.items = new ArrayList(this.items);
                    this.bitField |= 1;
                }

                this.items.addAll(other.seconds);
            }
        }

        this.unknownFields = this.unknownFields.mergeFrom(other.unknownFields);
    }

    public SecondList buildSecond() {
        SecondList seconds = new SecondList(this);
        // Same freeze-and-clear rule as buildRepeated, so the SecondList returned never shares a
        // list the builder can still change.
        if ((this.bitField & 1) == 1) {
            this.items = Collections.unmodifiableList(this.items);
            this.bitField &= -2;
        }

        seconds.seconds = this.items;
        return seconds;
    }
}
