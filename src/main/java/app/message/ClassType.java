/*
 * Holds one message with six singular fields, three repeated lists and extensions, and moves it to
 * and from a tagged binary wire format. The parsing constructor reads tags until input ends,
 * records in bitField0 which singular fields were seen, and freezes the lists it filled.
 * getSerializedSize and writeTo walk the same fields in the same order, so the two must change
 * together. isInitialized and getSerializedSize cache their answers in memo fields, where -1 means
 * not yet computed. The typeArguments elements are parsed through TypeArgument.ARG_TAG and checked
 * by isInitialized.
 */
package app.message;

import app.callbacks.CodedOutput;
import app.core3.TypedHolder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClassType extends app.proto.AbstractMessage {
    /**
     * Shared default message. It is built by the no-arg constructor plus initFields, so its
     * bitField0 is 0 and none of its fields counts as present.
     */
    public static final app.message.ClassType DEFAULT_INSTANCE;
    public static final Parser TYPE_TAG;
    public List annotations;
    public int arity;
    /**
     * Presence bits for the singular fields: 0x1 flags, 0x2 arity, 0x4 underlyingType, 0x8
     * abbreviatedTypeId, 0x10 outerType, 0x20 nameId. Only fields whose bit is set are sized and
     * written.
     */
    public int bitField0;
    /**
     * Bytes of fields this class does not recognize, kept so writeTo can emit them after every
     * known field.
     */
    public final protocol.UnknownFieldSet unknownFields;
    public int flags;
    /**
     * -1 until getSerializedSize first runs; after that it holds the cached byte count.
     */
    public int memoizedSerializedSize;
    /**
     * -1 means not yet checked, 1 initialized, 0 not initialized.
     */
    public byte memoizedIsInitialized;
    public List typeArguments;
    public ConfigNode outerType;
    public ConfigNode underlyingType;
    public int abbreviatedTypeId;
    public int nameId;
    /**
     * Field 31. writeTo emits one tag per value, but the parser accepts both the unpacked form
     * (tag 248) and the packed form (tag 250).
     */
    public List versionRequirements;

    static {
        TYPE_TAG = new Parser(18);
        DEFAULT_INSTANCE = new app.message.ClassType();
        // initFields gives the shared default the declared defaults, such as flags 6 and empty
        // lists, instead of Java's zeros and nulls.
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * Used when building from a builder; this constructor sets only the memo fields and the
     * builder's unknown fields.
     */
    public ClassType(ConfigNodeBuilder builder) {
        super(builder);
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    @Override
    public protocol.Builder toBuilder() {
        // Returns a fresh builder preloaded with this message's fields through mergeFrom.
        ConfigNodeBuilder builder = ConfigNodeBuilder.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public void writeTo(CodedOutput output) {
        // Computes and caches the serialized size first, walking the fields in the same order as
        // the writes below.
        this.getSerializedSize();
        TypedHolder extensionWriter = new TypedHolder(this);
        // Fields go out in ascending field-number order. Field 1 as a varint carries tag 8,
        // matching case 8 in the parsing constructor.
        if ((bitField0 & 0x00000001) == 0x00000001) {
            output.writeInt32(1, this.flags);
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            output.writeInt32(2, this.arity);
        }
        for (int i = 0; i < this.typeArguments.size(); ++i) {
            output.writeMessage(3, (proto.MessageLite) this.typeArguments.get(i));
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            output.writeMessage(4, this.underlyingType);
        }
        if ((bitField0 & 0x00000008) == 0x00000008) {
            output.writeInt32(5, this.abbreviatedTypeId);
        }
        if ((bitField0 & 0x00000010) == 0x00000010) {
            output.writeMessage(6, this.outerType);
        }
        if ((bitField0 & 0x00000020) == 0x00000020) {
            output.writeInt32(7, this.nameId);
        }
        for (int j = 0; j < this.annotations.size(); ++j) {
            output.writeMessage(8, (proto.MessageLite) this.annotations.get(j));
        }
        for (int k = 0; k < this.versionRequirements.size(); ++k) {
            // Each value gets its own tag 248 (field 31, varint), the unpacked form;
            // getSerializedSize counts 2 bytes for each of these tags.
            output.writeInt32(31, (int) this.versionRequirements.get(k));
        }
        // Extension entries come after the declared fields and before the preserved unknown bytes.
        extensionWriter.writeEntries(200, output);
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public boolean isInitialized() {
        // Once the memo is 1 or 0, later calls return it without checking the fields again.
        final byte isInit = this.memoizedIsInitialized;
        if (isInit == 1) {
            return true;
        }
        if (isInit == 0) {
            return false;
        }
        // arity is the only singular field that must be present; without bit 0x2 the message is
        // never initialized.
        if ((bitField0 & 0x00000002) != 0x00000002) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        for (int i = 0; i < this.typeArguments.size(); ++i) {
            if (!((TypeArgument) this.typeArguments.get(i)).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        // Nested messages are checked only when their presence bit is set, so the default
        // ConfigNode left by initFields is never consulted.
        if ((bitField0 & 0x00000004) == 0x00000004 && !this.underlyingType.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if ((bitField0 & 0x00000010) == 0x00000010 && !this.outerType.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        for (int j = 0; j < this.annotations.size(); ++j) {
            if (!((Annotation2) this.annotations.get(j)).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        // Extensions must also be initialized for the whole message to count as initialized.
        if (!this.extensionsInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public proto.MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((bitField0 & 0x00000001) == 0x00000001) {
            size += CodedOutput.computeInt32Size(1, this.flags);
        }
        if ((bitField0 & 0x00000002) == 0x00000002) {
            size += CodedOutput.computeInt32Size(2, this.arity);
        }
        for (int i = 0; i < this.typeArguments.size(); ++i) {
            size += CodedOutput.computeMessageSize(3, (proto.MessageLite) this.typeArguments.get(i));
        }
        if ((bitField0 & 0x00000004) == 0x00000004) {
            size += CodedOutput.computeMessageSize(4, this.underlyingType);
        }
        if ((bitField0 & 0x00000008) == 0x00000008) {
            size += CodedOutput.computeInt32Size(5, this.abbreviatedTypeId);
        }
        if ((bitField0 & 0x00000010) == 0x00000010) {
            size += CodedOutput.computeMessageSize(6, this.outerType);
        }
        if ((bitField0 & 0x00000020) == 0x00000020) {
            size += CodedOutput.computeInt32Size(7, this.nameId);
        }
        for (int j = 0; j < this.annotations.size(); ++j) {
            size += CodedOutput.computeMessageSize(8, (proto.MessageLite) this.annotations.get(j));
        }
        // Each version requirement adds its varint bytes plus a 2-byte tag, since 248 is above 127
        // and needs two varint bytes. Example: values [1, 300] give a dataSize of 1+2=3, plus
        // 2*2=4 for the tags, 7 bytes in all.
        int dataSize = 0;
        for (int k = 0; k < this.versionRequirements.size(); ++k) {
            dataSize += CodedOutput.computeInt32SizeNoTag((int) this.versionRequirements.get(k));
        }
        size += dataSize;
        size += this.versionRequirements.size() * 2;
        size += this.extensionsSerializedSize();
        size += this.unknownFields.size();
        // The result is cached, so later calls, including the one at the start of writeTo, skip
        // the recount.
        return this.memoizedSerializedSize = size;
    }

    @Override
    public protocol.Builder newBuilderForType() {
        return ConfigNodeBuilder.create();
    }

    /**
     * Bare constructor used for DEFAULT_INSTANCE; the fields keep Java defaults until initFields
     * runs.
     */
    public ClassType() {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = protocol.UnknownFieldSet.EMPTY;
    }

    public ClassType(protocol.CodedInputStream input, proto.ExtensionRegistry extensionRegistry) throws protocol.ParseException2 {
        this.memoizedIsInitialized = (byte) -1;
        this.memoizedSerializedSize = -1;
        // Starts from the declared defaults, so any field absent from the input reads as flags 6,
        // zero or an empty list.
        this.initFields();
        // Local flags marking which lists have already been swapped for a private ArrayList: 0x4
        // typeArguments, 0x80 annotations, 0x100 versionRequirements. They are separate from
        // bitField0.
        int mutable_bitField0 = 0;
        protocol.ByteOutputBuffer unknownFieldsOutput = new protocol.ByteOutputBuffer();
        // Unrecognized fields are copied into this buffer as they are read.
        CodedOutput unknownFieldsCodedOutput = CodedOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                // A tag is the field number shifted left by 3, plus the wire type. For example, 26
                // is field 3 length-delimited, and 0 means the input has ended.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        continue;
                    case 8:
                        this.bitField0 |= 0x00000001;
                        this.flags = input.readInt32();
                        continue;
                    case 16:
                        this.bitField0 |= 0x00000002;
                        this.arity = input.readInt32();
                        continue;
                    case 26:
                        // The first element swaps the shared immutable empty list for a mutable
                        // one; later elements append to it.
                        if ((mutable_bitField0 & 0x00000004) != 0x00000004) {
                            this.typeArguments = new ArrayList();
                            mutable_bitField0 |= 0x00000004;
                        }
                        this.typeArguments.add(input.readMessage(TypeArgument.ARG_TAG, extensionRegistry));
                        continue;
                    case 34: {
                        OuterTypeBuilder subBuilder = null;
                        // A repeated occurrence of field 4 merges into the value read earlier
                        // rather than replacing it: the old value seeds a builder and the new one
                        // is merged over it.
                        if ((this.bitField0 & 0x00000004) == 0x00000004) {
                            subBuilder = ConfigNode.newBuilderFrom(this.underlyingType);
                        }
                        this.underlyingType = (ConfigNode) input.readMessage(ConfigNode.scratchBuilder, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.underlyingType);
                            this.underlyingType = subBuilder.buildPartial();
                        }
                        this.bitField0 |= 0x00000004;
                        continue;
                    }
                    case 40:
                        this.bitField0 |= 0x00000008;
                        this.abbreviatedTypeId = input.readInt32();
                        continue;
                    case 50: {
                        OuterTypeBuilder subBuilder = null;
                        // Field 6 follows the same merge-on-repeat rule as field 4.
                        if ((this.bitField0 & 0x00000010) == 0x00000010) {
                            subBuilder = ConfigNode.newBuilderFrom(this.outerType);
                        }
                        this.outerType = (ConfigNode) input.readMessage(ConfigNode.scratchBuilder, extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(this.outerType);
                            this.outerType = subBuilder.buildPartial();
                        }
                        this.bitField0 |= 0x00000010;
                        continue;
                    }
                    case 56:
                        this.bitField0 |= 0x00000020;
                        this.nameId = input.readInt32();
                        continue;
                    case 66:
                        if ((mutable_bitField0 & 0x00000080) != 0x00000080) {
                            this.annotations = new ArrayList();
                            mutable_bitField0 |= 0x00000080;
                        }
                        this.annotations.add(input.readMessage(Annotation2.parser, extensionRegistry));
                        continue;
                    case 248:
                        if ((mutable_bitField0 & 0x00000100) != 0x00000100) {
                            this.versionRequirements = new ArrayList();
                            mutable_bitField0 |= 0x00000100;
                        }
                        this.versionRequirements.add(input.readInt32());
                        continue;
                    case 250: {
                        // Packed form. The length prefix bounds the loop through pushLimit, and
                        // popLimit restores the enclosing limit. An empty run leaves the list
                        // untouched, so nothing is ever added to the immutable default.
                        int length = input.pushLimit(input.readInt32());
                        if ((mutable_bitField0 & 0x00000100) != 0x00000100 && input.getBytesUntilLimit() > 0) {
                            this.versionRequirements = new ArrayList();
                            mutable_bitField0 |= 0x00000100;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            this.versionRequirements.add(input.readInt32());
                        }
                        input.popLimit(length);
                        continue;
                    }
                    default:
                        // Any other tag goes to parseUnknownField with the unknown-field buffer; a
                        // false return ends parsing.
                        if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                            done = true;
                            continue;
                        }
                        continue;
                }
            }
        } catch (protocol.ParseException2 e) {
            // The partly filled message travels on the exception, so a caller can still merge what
            // was read.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e2) {
            // Other I/O errors are rewrapped into the same exception type, carrying the partial
            // message as well.
            final protocol.ParseException2 e3 = new protocol.ParseException2(e2.getMessage());
            e3.unfinishedMessage = this;
            throw e3;
        } finally {
            // Runs on both success and failure, so even a partial message exposes only
            // unmodifiable lists.
            if ((mutable_bitField0 & 0x00000004) == 0x00000004) {
                this.typeArguments = Collections.unmodifiableList(this.typeArguments);
            }
            if ((mutable_bitField0 & 0x00000080) == 0x00000080) {
                this.annotations = Collections.unmodifiableList(this.annotations);
            }
            if ((mutable_bitField0 & 0x00000100) == 0x00000100) {
                this.versionRequirements = Collections.unmodifiableList(this.versionRequirements);
            }
            // unknownFields is assigned here on every path, from whatever bytes reached the
            // buffer.
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException ex) {
            } finally {
                this.unknownFields = unknownFieldsOutput.toUnknownFieldSet();
            }
            this.makeExtensionsImmutable();
        }
    }

    /**
     * Resets every field to its declared default and leaves bitField0 unchanged. flags defaults to
     * 6, and the other fields default to zero, the default ConfigNode or an empty list.
     */
    public final void initFields() {
        this.flags = 6;
        this.arity = 0;
        this.typeArguments = Collections.emptyList();
        this.underlyingType = ConfigNode.defaultInstance;
        this.abbreviatedTypeId = 0;
        this.outerType = ConfigNode.defaultInstance;
        this.nameId = 0;
        this.annotations = Collections.emptyList();
        this.versionRequirements = Collections.emptyList();
    }
}
