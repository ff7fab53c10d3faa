/*
 * Holds one type-argument message: two int32 fields, a boolean, a Variance enum, a repeated list
 * of ConfigNode messages and a packed list of int32 ids, plus extensions and unknown bytes. The
 * parsing constructor fills it from a tagged stream. getSerializedSize computes and caches both
 * the whole size and the byte length of the packed id payload, and writeTo relies on that cached
 * length, which is why writeTo calls getSerializedSize before writing. TypeArgumentBuilder builds
 * instances and copies presence bits into bitField0; isInitialized requires both int fields.
 */
package app.message;

import app.callbacks.CodedOutput;
import app.core3.TypedHolder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TypeArgument extends app.proto.AbstractMessage
{
    public static final app.message.TypeArgument DEFAULT_INSTANCE;
    public static final Parser ARG_TAG;
    public final protocol.UnknownFieldSet unknownFields;
    public int flags;
    public int nameId;
    public boolean isStar;
    public Variance variance;
    public List types;
    public List annotationIds;
    /**
     * Presence bits: 0x1 flags, 0x2 nameId, 0x4 isStar, 0x8 variance. Lists have no bit; they are
     * written whenever they are non-empty.
     */
    public int bitField0;
    /**
     * Byte length of the packed annotationIds payload, -1 until getSerializedSize runs; writeTo
     * emits it as the length prefix.
     */
    public int memoizedArgsSize;
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;
    
    static {
        ARG_TAG = new Parser(19);
        DEFAULT_INSTANCE = new app.message.TypeArgument();
        // The static block assigns the default field values directly, with variance INV; bitField0
        // stays 0, so nothing is marked present.
        app.message.TypeArgument.DEFAULT_INSTANCE.flags = 0;
        app.message.TypeArgument.DEFAULT_INSTANCE.nameId = 0;
        app.message.TypeArgument.DEFAULT_INSTANCE.isStar = false;
        app.message.TypeArgument.DEFAULT_INSTANCE.variance = Variance.INV;
        app.message.TypeArgument.DEFAULT_INSTANCE.types = Collections.emptyList();
        app.message.TypeArgument.DEFAULT_INSTANCE.annotationIds = Collections.emptyList();
    }

    /**
     * Takes its unknown fields from the builder; buildPartial assigns the field values and
     * presence bits afterwards.
     */
    public TypeArgument(final TypeArgumentBuilder builder) {
        super(builder);
        this.memoizedArgsSize = -1;
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    @Override
    public protocol.Builder toBuilder() {
        final TypeArgumentBuilder builder = TypeArgumentBuilder.newBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public void writeTo(final CodedOutput output) {
        // This call sets memoizedArgsSize, which the packed header below writes; without it the
        // length prefix would be -1.
        this.getSerializedSize();
        final TypedHolder extensionWriter = new TypedHolder(this);
        if ((this.bitField0 & 0x1) == 0x1) {
            output.writeInt32(1, this.flags);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.writeInt32(2, this.nameId);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            final boolean isStar = this.isStar;
            // The boolean goes out as tag 24 (field 3, varint) followed by a single byte, 0 or 1.
            output.writeTag(3, 0);
            output.writeRawByte(isStar ? 1 : 0);
        }
        if ((this.bitField0 & 0x8) == 0x8) {
            // Writes the enum's wire number: IN 0, OUT 1, INV 2.
            output.writeEnum(4, this.variance.value);
        }
        for (int i = 0; i < this.types.size(); ++i) {
            output.writeMessage(5, (proto.MessageLite)this.types.get(i));
        }
        // Packed form: one tag 50 (field 6, length-delimited), then the cached byte length, then
        // bare varints. Nothing is written for an empty list.
        if (this.annotationIds.size() > 0) {
            output.writeRawVarint32(50);
            output.writeRawVarint32(this.memoizedArgsSize);
        }
        for (int j = 0; j < this.annotationIds.size(); ++j) {
            output.writeInt32NoTag((int)this.annotationIds.get(j));
        }
        // Extension entries follow the declared fields and precede the preserved unknown bytes.
        extensionWriter.writeEntries(1000, output);
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public boolean isInitialized() {
        // A cached 1 or 0 is returned directly; -1 forces a full check.
        final byte isInit = this.memoizedIsInitialized;
        if (isInit == 1) {
            return true;
        }
        if (isInit == 0) {
            return false;
        }
        // flags and nameId are both required; if either is missing the message is uninitialized.
        if ((this.bitField0 & 0x1) != 0x1) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if ((this.bitField0 & 0x2) != 0x2) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        // Every element of types must itself be initialized.
        for (int i = 0; i < this.types.size(); ++i) {
            if (!((ConfigNode)this.types.get(i)).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        if (!this.extensionsInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public proto.MessageLite getDefaultInstanceForType() {
        return app.message.TypeArgument.DEFAULT_INSTANCE;
    }

    @Override
    public int getSerializedSize() {
        final int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int i = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            i += CodedOutput.computeInt32Size(1, this.flags);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            i += CodedOutput.computeInt32Size(2, this.nameId);
        }
        if ((this.bitField0 & 0x4) == 0x4) {
            // The boolean costs its tag plus one byte.
            i += CodedOutput.computeTagSize(3) + 1;
        }
        if ((this.bitField0 & 0x8) == 0x8) {
            i += CodedOutput.computeEnumSize(4, this.variance.value);
        }
        for (int j = 0; j < this.types.size(); ++j) {
            i += CodedOutput.computeMessageSize(5, (proto.MessageLite)this.types.get(j));
        }
        // Packed ids: dataSize is the sum of their varint lengths, and a non-empty list adds the
        // length prefix plus one byte for tag 50. Example: ids [3, 200] give a dataSize of 1+2=3,
        // plus 1 for the prefix and 1 for the tag, 5 bytes in all.
        int dataSize = 0;
        for (int k = 0; k < this.annotationIds.size(); ++k) {
            dataSize += CodedOutput.computeInt32SizeNoTag((int)this.annotationIds.get(k));
        }
        i += dataSize;
        if (!this.annotationIds.isEmpty()) {
            i += CodedOutput.computeInt32SizeNoTag(dataSize) + 1;
        }
        // Cached for writeTo's length prefix; it is refreshed only when the whole size is
        // recomputed.
        this.memoizedArgsSize = dataSize;
        i += this.extensionsSerializedSize();
        i += this.unknownFields.size();
        return this.memoizedSerializedSize = i;
    }

    @Override
    public protocol.Builder newBuilderForType() {
        return TypeArgumentBuilder.newBuilder();
    }

    /**
     * Bare constructor used for DEFAULT_INSTANCE; the static block fills in the field values.
     */
    public TypeArgument() {
        this.memoizedArgsSize = -1;
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = protocol.UnknownFieldSet.EMPTY;
    }

    public TypeArgument(final protocol.CodedInputStream input, final proto.ExtensionRegistry extensionRegistry) throws protocol.ParseException2 {
        this.memoizedArgsSize = -1;
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        // The same defaults as DEFAULT_INSTANCE, so absent fields read identically.
        this.flags = 0;
        this.nameId = 0;
        this.isStar = false;
        this.variance = Variance.INV;
        this.types = Collections.emptyList();
        this.annotationIds = Collections.emptyList();
        // Local flags marking lists already swapped for a private ArrayList: 0x10 types, 0x20
        // annotationIds.
        int mutable_bitField0 = 0;
        final protocol.ByteOutputBuffer unknownFieldsOutput = new protocol.ByteOutputBuffer();
        final CodedOutput unknownFieldsCodedOutput = CodedOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                final int tag = input.readTag();
                switch (tag) {
                    case 0: {
                        done = true;
                        continue;
                    }
                    case 8: {
                        this.bitField0 |= 0x1;
                        this.flags = input.readInt32();
                        continue;
                    }
                    case 16: {
                        this.bitField0 |= 0x2;
                        this.nameId = input.readInt32();
                        continue;
                    }
                    case 24: {
                        this.bitField0 |= 0x4;
                        // Any nonzero varint counts as true.
                        this.isStar = (input.readRawVarint64() != 0L);
                        continue;
                    }
                    case 32: {
                        // Wire numbers are mapped by hand. Bit 0x8 is set only for a recognized
                        // value, so an unrecognized number leaves variance at INV and marked
                        // absent.
                        final int rawValue = input.readInt32();
                        final Variance value;
                        switch (rawValue) {
                            case 0:
                                value = Variance.IN;
                                break;
                            case 1:
                                value = Variance.OUT;
                                break;
                            case 2:
                                value = Variance.INV;
                                break;
                            default:
                                value = null;
                                break;
                        }
                        // values without a matching constant are kept as unknown fields
                        if (value == null) {
                            unknownFieldsCodedOutput.writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                            continue;
                        }
                        this.bitField0 |= 0x8;
                        this.variance = value;
                        continue;
                    }
                    case 42: {
                        // The first element replaces the shared immutable empty list with a
                        // mutable one.
                        if ((mutable_bitField0 & 0x10) != 0x10) {
                            this.types = new ArrayList();
                            mutable_bitField0 |= 0x10;
                        }
                        this.types.add(input.readMessage(ConfigNode.scratchBuilder, extensionRegistry));
                        continue;
                    }
                    case 48: {
                        if ((mutable_bitField0 & 0x20) != 0x20) {
                            this.annotationIds = new ArrayList();
                            mutable_bitField0 |= 0x20;
                        }
                        this.annotationIds.add(input.readInt32());
                        continue;
                    }
                    case 50: {
                        // Packed ids are read until the pushed limit runs out, and popLimit then
                        // restores the enclosing limit; an empty run creates no list.
                        final int length = input.pushLimit(input.readInt32());
                        if ((mutable_bitField0 & 0x20) != 0x20 && input.getBytesUntilLimit() > 0) {
                            this.annotationIds = new ArrayList();
                            mutable_bitField0 |= 0x20;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            this.annotationIds.add(input.readInt32());
                        }
                        input.popLimit(length);
                        continue;
                    }
                    default: {
                        // Unrecognized tags are copied to the unknown-field buffer; a false return
                        // ends parsing.
                        if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                            done = true;
                            continue;
                        }
                        continue;
                    }
                }
            }
        }
        catch (protocol.ParseException2 e) {
            // The partial message rides on the exception so a caller can still merge it.
            e.unfinishedMessage = this;
            throw e;
        }
        catch (IOException e2) {
            final protocol.ParseException2 e3 = new protocol.ParseException2(e2.getMessage());
            e3.unfinishedMessage = this;
            throw e3;
        }
        finally {
            // Lists are frozen on every exit path, including failures.
            if ((mutable_bitField0 & 0x10) == 0x10) {
                this.types = Collections.unmodifiableList(this.types);
            }
            if ((mutable_bitField0 & 0x20) == 0x20) {
                this.annotationIds = Collections.unmodifiableList(this.annotationIds);
            }
            // unknownFields is assigned from whatever reached the buffer, even if flushing failed.
            try {
                unknownFieldsCodedOutput.flush();
            }
            catch (IOException ex) {}
            finally {
                this.unknownFields = unknownFieldsOutput.toUnknownFieldSet();
            }
            this.makeExtensionsImmutable();
        }
    }
}
