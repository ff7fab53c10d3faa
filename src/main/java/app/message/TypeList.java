/*
 * Reads a message of a repeated ConfigNode field and an optional int field from a tag stream,
 * writes it back, and caches its size and initialization checks. Parsing loops over tags until end
 * of input or an end-group tag. Unread fields are kept as raw bytes and written back last. writeTo
 * relies on getSerializedSize having filled the size cache, and both caches assume the fields no
 * longer change once computed.
 */
package app.message;

import app.callbacks.CodedOutput;
import codec.ByteStringOutput;
import codec.ParseException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import proto.ExtensionRegistry;
import proto.MessageLite;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import protocol.UnknownFieldSet;

/**
 * Message holding a repeated ConfigNode field 1 (entries) and an int field 2 (intValue, -1 when
 * unset); bit 1 of bitField0 marks intValue present. Built by VariantBuilder of kind 1.
 */
public final class TypeList extends AbstractFieldMessage {

    /** Passed to CodedInputStream.readMessage, which runs the (CodedInputStream, ExtensionRegistry) constructor. */
    public static final Class<TypeList> PARSER = TypeList.class;
    public static final TypeList DEFAULT_INSTANCE;

    public List entries;
    public int intValue;
    public int bitField0;
    public final UnknownFieldSet unknownFields;
    public byte memoizedIsInitialized = (byte) -1;
    public int memoizedSerializedSize = -1;

    public TypeList(VariantBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public TypeList() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public TypeList(CodedInputStream in, ExtensionRegistry extensionRegistry) throws ParseException {
        this.entries = Collections.emptyList();
        this.intValue = -1;
        ByteStringOutput unknownFieldsOutput = new ByteStringOutput();
        // Fields with unrecognised tags are copied here by skipField, and the finally block turns
        // them into unknownFields.
        CodedOutput unknownFieldsCoded = CodedOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        boolean mutableEntries = false;
        try {
            while (!done) {
                int tag = in.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    // The list is created only on the first entry, so a message without entries
                    // keeps the shared empty list.
                    if (!mutableEntries) {
                        this.entries = new ArrayList();
                        mutableEntries = true;
                    }
                    this.entries.add(in.readMessage(ConfigNode.parser, extensionRegistry));
                } else if (tag == 16) {
                    this.bitField0 |= 1;
                    this.intValue = in.readInt32();
                } else if (!in.skipField(tag, unknownFieldsCoded)) {
                    done = true;
                }
            }
        } catch (ParseException e) {
            // The partly read message travels with the exception, so a caller can still merge what
            // was parsed.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            ParseException wrapped = new ParseException(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        } finally {
            // This runs on failure too, so even a partial message has a frozen list and its
            // unknown fields set.
            if (mutableEntries) {
                this.entries = Collections.unmodifiableList(this.entries);
            }
            try {
                unknownFieldsCoded.flush();
            } catch (IOException ignored) {
            }
            this.unknownFields = unknownFieldsOutput.toByteString();
        }
    }

    /** A builder holding a copy of prototype's fields. */
    public static VariantBuilder newBuilder(TypeList prototype) {
        VariantBuilder builder = VariantBuilder.newListBuilder();
        builder.mergeTypeList(prototype);
        return builder;
    }

    @Override
    public final boolean isInitialized() {
        // Tri-state cache: -1 not yet checked, 0 false, 1 true.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            if (!((AbstractFieldMessage) this.entries.get(i)).isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutput output) {
        // Fills the size cache before any bytes are written.
        this.getSerializedSize();
        for (int i = 0; i < this.entries.size(); ++i) {
            output.writeMessage(1, (MessageLite) this.entries.get(i));
        }
        // When the presence bit is clear, intValue is not written; the default -1 is not written
        // either.
        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(2, this.intValue);
        }
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        // -1 means not computed yet. Once set, the cached size is never recomputed.
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.entries.size(); ++i) {
            size += CodedOutput.computeMessageSize(1, (MessageLite) this.entries.get(i));
        }
        if ((this.bitField0 & 1) == 1) {
            size += CodedOutput.computeInt32Size(2, this.intValue);
        }
        size += this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final Builder newBuilderForType() {
        return VariantBuilder.newListBuilder();
    }

    @Override
    public final VariantBuilder toBuilder() {
        return newBuilder(this);
    }

    static {
        // Matches a parsed empty message: no entries, intValue -1, and bitField0 0, so serializing
        // writes only the unknown fields, which are empty here.
        DEFAULT_INSTANCE = new TypeList();
        DEFAULT_INSTANCE.entries = Collections.emptyList();
        DEFAULT_INSTANCE.intValue = -1;
    }
}
