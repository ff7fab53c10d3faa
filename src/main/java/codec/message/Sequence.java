/*
 * Holds a list of messages parsed with Attribute.KIND_TYPE and a list of ints, using the same wire
 * format as Attribute. Items are field 1, each a length-delimited message; tags are field 5, read
 * packed or unpacked but always written packed. writeTo needs the packed length cached by
 * getSerializedSize, and it calls that method itself before writing.
 */
package codec.message;

import app.callbacks.CodedOutput;
import app.message.Parser;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import runtime.MismatchCallbackException;
import protocol.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Sequence extends AbstractFieldMessage {
    public static final Parser TYPE_KIND = new Parser(27);

    /**
     * Shared empty instance: both lists are empty, so it writes only its unknown fields.
     */
    public static final Sequence DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Sequence();
        Sequence inst = DEFAULT_INSTANCE;
        inst.items = Collections.emptyList();
        inst.tags = Collections.emptyList();
    }

    /**
     * Takes only the builder's unknown fields; build assigns both lists afterwards.
     */
    public Sequence(SequenceBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    /**
     * Field 1 entries, each written under tag 10 as a length-delimited message.
     */
    public List items;

    /**
     * Field 5 Integers, written packed under tag 42.
     */
    public List tags;
    /**
     * Byte length of the packed tags payload (not of items), cached by getSerializedSize for
     * writeTo; it stays -1 before the first size computation.
     */
    public int itemsPayloadSize = -1;

    @Override
    public final Builder toBuilder() {
        SequenceBuilder builder = SequenceBuilder.newInstance();
        builder.mergeFrom(this);
        return builder;
    }

    /**
     * Writes items first, then the packed tags under tag 42 with the cached length, then the raw
     * unknown fields.
     */
    @Override
    public final void writeTo(CodedOutput codedStream) {
        // Computes and caches the packed list size used below.
        int ignored = getSerializedSize();

        // Each item is written as tag, length and message bytes; items must implement MessageLite
        // or the cast fails.
        for (int i = 0; i < items.size(); i++) {
            codedStream.writeMessage(1, (MessageLite) items.get(i));
        }
        if (tags.size() > 0) {
            codedStream.writeRawVarint32(42);
            codedStream.writeRawVarint32(itemsPayloadSize);
        }
        for (int i = 0; i < tags.size(); i++) {
            codedStream.writeInt32NoTag((Integer) tags.get(i));
        }

        codedStream.writeRawBytes(unknownFields);
    }

    /**
     * Cached answer of isInitialized: -1 means not yet checked, 1 means true, 0 means false.
     */
    public byte initialized = -1;

    /**
     * Items are not checked, so the first call stores 1 and returns true; a stored 0 makes it
     * return false.
     */
    @Override
    public final boolean isInitialized() {
        byte isInit = initialized;
        if (isInit == 1) {
            return true;
        }
        if (isInit == 0) {
            return false;
        }

        initialized = 1;
        return true;
    }

    /**
     * Cached result of getSerializedSize. It is never reset, so neither list may change after the
     * first size or write call.
     */
    public int memoizedSize = -1;

    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        // Each item adds its tag, its length prefix and its body size.
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutput.computeMessageSize(
                    1, (MessageLite) items.get(i));
        }
        {
            // Example: tags [5, 7] give dataSize 2 and add 2 + 1 tag byte + 1 length byte = 4.
            int dataSize = 0;
            for (int i = 0; i < tags.size(); i++) {
                dataSize += CodedOutput.computeInt32SizeNoTag(
                        (Integer) tags.get(i));
            }
            size += dataSize;
            if (!tags.isEmpty()) {
                size += 1;
                size += CodedOutput.computeInt32SizeNoTag(dataSize);
            }
            itemsPayloadSize = dataSize;
        }
        size += unknownFields.size();
        memoizedSize = size;
        return size;
    }

    public final UnknownFieldSet unknownFields;

    @Override
    public final Builder newBuilderForType() {
        return SequenceBuilder.newInstance();
    }

    public Sequence() {
        this.unknownFields = UnknownFieldSet.DEFAULT_INSTANCE;
    }

    /**
     * Parses until tag 0 or until parseUnknownField returns false. Both lists start as the shared
     * empty list, so fields not on the wire read as empty.
     */
    public Sequence(CodedInputStream input, ExtensionRegistry extensionRegistry) throws MismatchCallbackException {
        items = Collections.emptyList();
        tags = Collections.emptyList();

        // Bit 0x1 marks items and bit 0x2 marks tags as replaced by a fresh ArrayList during this
        // parse.
        int mutable_bitField0_ = 0;
        ByteOutputBuffer unknownFieldsOutput = new ByteOutputBuffer();
        CodedOutput unknownFieldsCodedOutput = CodedOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;

                    case 10: {
                        if ((mutable_bitField0_ & 0x1) != 1) {
                            items = new ArrayList();
                            mutable_bitField0_ |= 0x1;
                        }
                        // Each entry is read within its length prefix using Attribute.KIND_TYPE,
                        // with the registry passed through.
                        items.add(input.readMessage(
                                Attribute.KIND_TYPE, extensionRegistry));
                        break;
                    }

                    case 40: {
                        if ((mutable_bitField0_
                                & 0x2) != 2) {
                            tags = new ArrayList();
                            mutable_bitField0_
                                    |= 0x2;
                        }
                        tags.add(input.readInt32());
                        break;
                    }

                    case 42: {
                        int length = input.readInt32();
                        // Packed tags: the pushed limit stops readInt32 at the declared length,
                        // and a zero-length run leaves tags unchanged.
                        int limit = input.pushLimit(length);
                        if (((mutable_bitField0_
                                & 0x2) != 2)
                                && input.getBytesUntilLimit() > 0) {
                            tags = new ArrayList();
                            mutable_bitField0_
                                    |= 0x2;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            tags.add(input.readInt32());
                        }
                        input.popLimit(limit);
                        break;
                    }

                    default:
                        if (!input.parseUnknownField(tag, unknownFieldsCodedOutput)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (MismatchCallbackException e) {
            // Attaches the partial instance so SequenceBuilder can still merge what was read.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException ex) {
            MismatchCallbackException e = new MismatchCallbackException(ex.getMessage());
            e.unfinishedMessage = this;
            throw e;
        } finally {
            // Only lists allocated in this parse are wrapped read-only, on success and on failure
            // alike.
            if ((mutable_bitField0_ & 0x1) == 1) {
                items = Collections.unmodifiableList(this.items);
            }
            if (((mutable_bitField0_
                    & 0x2) == 2)) {
                tags = Collections.unmodifiableList(this.tags);
            }
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
                // Keep whatever unknown fields were buffered.
            } finally {
                this.unknownFields = unknownFieldsOutput.build();
            }
        }
    }

}
