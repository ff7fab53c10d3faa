/*
 * Holds an extendable message with an int version (field 1, default 6), repeated ItemMessage items
 * (field 2), repeated int codes (field 31) and extensions, and turns it to and from the wire
 * format. The parsing constructor accepts codes in both packed and unpacked form, while writeTo
 * always writes them unpacked. Size and initialization results are cached in memoizedSize and
 * initialized, as in the other message classes, and the extensions take part in both.
 */
package app.message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageOptions extends app.proto.AbstractMessage {

    public static final MessageOptions defaultInstance;
    public static final Parser wireTypeInfo = new Parser(4);
    public byte initialized;
    public List items;
    public int memoizedSize;
    public List codes;
    /**
     * Defaults to 6 in the parsing constructor and the default instance; bit 1 of bitField marks
     * it as present.
     */
    public int version;
    public int bitField;
    public final protocol.UnknownFieldSet unknownFields;

    @Override
    public final void writeTo(app.callbacks.CodedOutput output) {
        this.getSerializedSize();
        // Extension entries go out through this writer after the regular fields and just before
        // the unknown fields.
        app.core3.TypedHolder extensionWriter = new app.core3.TypedHolder(this);
        if ((this.bitField & 1) == 1) {
            output.writeInt32(1, this.version);
        }

        for (int i = 0; i < this.items.size(); ++i) {
            output.writeMessage(2, (proto.MessageLite) this.items.get(i));
        }

        for (int i = 0; i < this.codes.size(); ++i) {
            // Codes are written one record per value, each with the varint tag 248.
            output.writeInt32(31, (Integer) this.codes.get(i));
        }

        extensionWriter.writeEntries(19000, output);
        output.writeUnknownFields(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte state = this.initialized;
        if (state == 1) {
            return true;
        } else if (state == 0) {
            return false;
        } else {
            // Each item must be initialized; the first failure caches 0 and returns.
            for (int i = 0; i < this.items.size(); ++i)
                if (!((ItemMessage) this.items.get(i)).isInitialized()) {
                    this.initialized = 0;
                    return false;
                }

            // The extensions must be initialized too, or the whole message counts as
            // uninitialized.
            if (!this.extensionsAreInitialized()) {
                this.initialized = 0;
                return false;
            } else {
                this.initialized = 1;
                return true;
            }
        }
    }

    @Override
    public final proto.MessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = (this.bitField & 1) == 1 ? app.callbacks.CodedOutput.computeInt32Size(1, this.version) : 0;

            for (int i = 0; i < this.items.size(); ++i) {
                size += app.callbacks.CodedOutput.computeMessageSize(2, (proto.MessageLite) this.items.get(i));
            }

            // Payload bytes of all codes, summed apart so the per-code tag bytes can be added
            // once; for codes 1 and 300 this is 1 + 2 = 3, plus 4 tag bytes, giving 7.
            int codesSize = 0;

            for (int i = 0; i < this.codes.size(); ++i) {
                codesSize += app.callbacks.CodedOutput.computeInt32SizeNoTag((Integer) this.codes.get(i));
            }

            // every code is written with a two-byte tag
            int total = size + codesSize + this.codes.size() * 2;
            // Extension bytes count toward the size because writeTo emits them.
            total += this.extensionsSerializedSize();
            size = total + this.unknownFields.size();
            this.memoizedSize = size;
            return size;
        }
    }

    public MessageOptions(PairedListBuilder builder) {
        // The builder goes to the superclass as well; only the unknown fields are taken here.
        super(builder);
        this.initialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    public MessageOptions() {
        this.initialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = protocol.UnknownFieldSet.EMPTY;
    }

    @Override
    public final protocol.Builder toBuilder() {
        PairedListBuilder builder = PairedListBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final protocol.Builder newBuilderForType() {
        return PairedListBuilder.create();
    }

    public MessageOptions(protocol.CodedInputStream input, proto.ExtensionRegistry registry) throws protocol.ParseException2 {
        this.initialized = -1;
        this.memoizedSize = -1;
        // Defaults are set before the loop so absent fields keep them; the two lists start as
        // shared empty lists.
        this.version = 6;
        this.items = Collections.emptyList();
        this.codes = Collections.emptyList();
        int mutableBits = 0;
        protocol.ByteOutputBuffer unknownFieldsBuffer = new protocol.ByteOutputBuffer();
        app.callbacks.CodedOutput unknownFieldsOutput = app.callbacks.CodedOutput.newInstance(unknownFieldsBuffer, 1);
        int done = 0;

        try {
            while (done == 0) {
                try {
                    int tag = input.readTag();
                    if (tag != 0) {
                        // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, 248 is
                        // field 31 as a single varint, and 250 is field 31 as a packed
                        // length-delimited block.
                        if (tag == 8) {
                            this.bitField |= 1;
                            this.version = input.readInt32();
                        } else if (tag == 18) {
                            // The first item replaces the shared empty list with a private
                            // ArrayList, tracked in the local mutableBits.
                            if ((mutableBits & 2) != 2) {
                                this.items = new ArrayList();
                                mutableBits |= 2;
                            }

                            this.items.add(input.readMessage(ItemMessage.PARSER, registry));
                        } else if (tag == 248) {
                            if ((mutableBits & 4) != 4) {
                                this.codes = new ArrayList();
                                mutableBits |= 4;
                            }

                            this.codes.add(input.readInt32());
                        } else if (tag == 250) {
                            // packed form of field 31
                            int oldLimit = input.pushLimit(input.readInt32());
                            // The length read just before becomes a temporary limit; the list is
                            // created only when the packed block is not empty, so a zero-length
                            // block leaves codes as the shared empty list.
                            if ((mutableBits & 4) != 4 && input.getBytesUntilLimit() > 0) {
                                this.codes = new ArrayList();
                                mutableBits |= 4;
                            }

                            while (input.getBytesUntilLimit() > 0) {
                                this.codes.add(input.readInt32());
                            }

                            // Restores the outer limit so the fields after the packed block are
                            // read normally.
                            input.popLimit(oldLimit);
                        } else if (!this.parseUnknownField(input, unknownFieldsOutput, registry, tag)) {
                            done = 1;
                        }
                        continue;
                    }

                    // Tag 0 means the input has ended.
                    done = 1;
                } catch (protocol.ParseException2 e) {
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    protocol.ParseException2 parseException = new protocol.ParseException2(e.getMessage());
                    parseException.unfinishedMessage = this;
                    throw parseException;
                }
            }
        } finally {
            // Runs after failures too, so a partial message still gets read-only lists, its
            // unknown fields and fixed extensions.
            if ((mutableBits & 2) == 2) {
                this.items = Collections.unmodifiableList(this.items);
            }

            if ((mutableBits & 4) == 4) {
                this.codes = Collections.unmodifiableList(this.codes);
            }

            try {
                unknownFieldsOutput.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFieldsBuffer.build();
            }

            // Extensions are made immutable last, after the unknown fields have been captured.
            this.makeExtensionsImmutable();
        }
    }

    static {
        // Default instance with version 6 and empty lists, matching what parsing gives for empty
        // input.
        defaultInstance = new MessageOptions();
        defaultInstance.version = 6;
        defaultInstance.items = Collections.emptyList();
        defaultInstance.codes = Collections.emptyList();
    }
}
