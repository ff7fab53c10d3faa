/*
 * Parses, sizes and writes a message of four int fields and two nested ConfigNode fields, plus
 * extensions, in the protobuf wire format. The parsing constructor records each field's presence
 * in bitField0_, and merges a repeated nested field into the value read before. Unknown and
 * extension fields are left to parseUnknownField. Field 2 is required; isInitialized checks it,
 * along with any nested type that is present. getSerializedSize caches the total, and writeTo
 * calls it first.
 */
package app.message;

import app.callbacks.CodedOutput;
import app.core3.TypedHolder;
import app.proto.AbstractMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import protocol.ParseException2;
import protocol.UnknownFieldSet;
import java.io.IOException;

/**
 * A value parameter of the metadata (a function's parameter, a property setter's: ClassMessage
 * field 6): field 1 flags, 2 name (required), 3 type, 4 vararg element type, 5 type id, 6 vararg
 * element type id, and extension fields.
 */
public final class ItemMessage extends AbstractMessage {
    /**
     * Shared parser for nested ItemMessage messages.
     */
    public static final Parser PARSER = new Parser(5);
    public static final ItemMessage defaultInstance = new ItemMessage();
    /**
     * Presence bits: 1 flags, 2 name_, 4 type_, 8 typeId_, 16 varargElementType_, 32
     * varargElementTypeId_. Field 4 uses bit 16 and field 5 uses bit 8.
     */
    public int bitField0_;
    public int flags_;
    public int name_;
    /**
     * Points to the shared default until field 3 is read; it is sized and written only when bit 4
     * is set.
     */
    public ConfigNode type_ = ConfigNode.defaultInstance;
    public int typeId_;
    public ConfigNode varargElementType_ = ConfigNode.defaultInstance;
    public int varargElementTypeId_;
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    /**
     * Filled from the bytes that parseUnknownField copied, or from the builder.
     */
    public final UnknownFieldSet unknownFields;

    public ItemMessage() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public ItemMessage(ItemMessageBuilder builder) {
        super(builder);
        // The builder's unknown fields are taken over as they are.
        this.unknownFields = builder.unknownFields;
    }

    public ItemMessage(CodedInputStream input, ExtensionRegistry registry) throws ParseException2 {
        ByteOutputBuffer buffer = new ByteOutputBuffer();
        CodedOutput output = CodedOutput.newInstance(buffer, 1);
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 8:
                        bitField0_ |= 1;
                        flags_ = input.readInt32();
                        break;
                    case 16:
                        bitField0_ |= 2;
                        name_ = input.readInt32();
                        break;
                    // A repeated field 3 is merged into the type read before. The bit is set only
                    // after the read, so the first occurrence is used as read.
                    case 26:
                        type_ = readType(input, registry, (bitField0_ & 4) == 4 ? type_ : null);
                        bitField0_ |= 4;
                        break;
                    // 34 is (4 << 3) | 2: the vararg element type, merged in the same way under
                    // bit 16.
                    case 34:
                        varargElementType_ = readType(input, registry, (bitField0_ & 16) == 16 ? varargElementType_ : null);
                        bitField0_ |= 16;
                        break;
                    // 40 is (5 << 3) | 0: field 5 sets bit 8, below the bit of field 4.
                    case 40:
                        bitField0_ |= 8;
                        typeId_ = input.readInt32();
                        break;
                    // 48 is (6 << 3) | 0: field 6, bit 32.
                    case 48:
                        bitField0_ |= 32;
                        varargElementTypeId_ = input.readInt32();
                        break;
                    default:
                        // Unknown and extension fields go through parseUnknownField with the
                        // registry. A false result ends parsing.
                        if (!parseUnknownField(input, output, registry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (ParseException2 e) {
            // The exception carries the part parsed so far as unfinishedMessage.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            ParseException2 wrapped = new ParseException2(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        } finally {
            try {
                output.flush();
            } catch (IOException ignored) {
            } finally {
                // The inner finally block makes sure the final unknownFields is assigned even if
                // flushing throws.
                this.unknownFields = buffer.toUnknownFields();
            }
            makeImmutable();
        }
    }

    /** Reads a type field, merged into the one read before for the same field (previous, or null). */
    private static ConfigNode readType(CodedInputStream input, ExtensionRegistry registry, ConfigNode previous) throws IOException {
        ConfigNode read = (ConfigNode) input.readMessage(ConfigNode.scratchBuilder, registry);
        return previous == null ? read : ConfigNode.newBuilderFrom(previous).mergeFrom(read).buildPartial();
    }

    @Override
    public final boolean isInitialized() {
        if (memoizedIsInitialized != -1) {
            return memoizedIsInitialized == 1;
        }
        // Field 2 must be present. The nested types are checked only when their bits are set, and
        // the inherited isFieldsInitialized check comes last. The result is cached.
        boolean ok = (bitField0_ & 2) == 2
                && ((bitField0_ & 4) != 4 || type_.isInitialized())
                && ((bitField0_ & 16) != 16 || varargElementType_.isInitialized())
                && isFieldsInitialized();
        memoizedIsInitialized = (byte) (ok ? 1 : 0);
        return ok;
    }

    @Override
    public final void writeTo(CodedOutput output) {
        getSerializedSize();
        // Extension entries are written through TypedHolder after field 6 and before the unknown
        // fields.
        TypedHolder extensionWriter = new TypedHolder(this);
        if ((bitField0_ & 1) == 1) output.writeInt32(1, flags_);
        if ((bitField0_ & 2) == 2) output.writeInt32(2, name_);
        if ((bitField0_ & 4) == 4) output.writeMessage(3, type_);
        // Fields are written in field-number order, so field 4 (bit 16) comes before field 5 (bit
        // 8).
        if ((bitField0_ & 16) == 16) output.writeMessage(4, varargElementType_);
        if ((bitField0_ & 8) == 8) output.writeInt32(5, typeId_);
        if ((bitField0_ & 32) == 32) output.writeInt32(6, varargElementTypeId_);
        extensionWriter.writeEntries(200, output);
        output.writeUnknownFields(unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        int size = 0;
        if ((bitField0_ & 1) == 1) size += CodedOutput.computeInt32Size(1, flags_);
        if ((bitField0_ & 2) == 2) size += CodedOutput.computeInt32Size(2, name_);
        if ((bitField0_ & 4) == 4) size += CodedOutput.computeMessageSize(3, type_);
        if ((bitField0_ & 16) == 16) size += CodedOutput.computeMessageSize(4, varargElementType_);
        if ((bitField0_ & 8) == 8) size += CodedOutput.computeInt32Size(5, typeId_);
        if ((bitField0_ & 32) == 32) size += CodedOutput.computeInt32Size(6, varargElementTypeId_);
        size += computeFieldsSize();
        // Caches the total. For example, flags 1 and name 3 alone give 2 + 2 = 4 bytes, plus
        // extensions and unknown fields.
        return memoizedSerializedSize = size + unknownFields.size();
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    public final Builder newBuilderForType() {
        // Returns an empty builder and copies nothing from this message.
        return ItemMessageBuilder.create();
    }

    @Override
    public final Builder toBuilder() {
        ItemMessageBuilder builder = ItemMessageBuilder.create();
        // add merges this message's fields into the fresh builder.
        builder.add(this);
        return builder;
    }
}
