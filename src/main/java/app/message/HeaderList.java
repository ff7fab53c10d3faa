/*
 * Parses, sizes and writes a message whose only known field is a list of UTF-8 strings, keeping
 * any unrecognized bytes in unknownFields. The parsing constructor collects strings into a
 * ProtoList and freezes it, even when parsing fails. getSerializedSize encodes each string to
 * count its bytes and caches the total, and writeTo encodes the strings again with the same tag,
 * length and bytes. Builders come from MessageBuilder kind 3 and start from ProtoList.EMPTY_LIST;
 * toBuilder adds this message's strings through mergeHeader.
 */
package app.message;

import app.callbacks.CodedOutput;
import codec.ByteStringOutput;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import proto.ListBase;
import proto.ProtoList;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import protocol.ParseException2;
import protocol.UnknownFieldSet;

/**
 * Message holding a repeated string field 1, kept in a ProtoList that is frozen once parsed or
 * built. Built by MessageBuilder of kind 3.
 */
public final class HeaderList extends AbstractFieldMessage {

    /** Passed to CodedInputStream.readMessage, which runs the (CodedInputStream) constructor. */
    public static final Class<HeaderList> PARSER = HeaderList.class;
    /**
     * Set in the static block with ProtoList.EMPTY. The no-argument constructor leaves headers
     * null.
     */
    public static final HeaderList DEFAULT_INSTANCE;
    /** The same default instance, under the name the options message reads it by. */
    public static final HeaderList DEFAULT;

    public ListBase headers;
    public final UnknownFieldSet unknownFields;
    public byte memoizedIsInitialized = (byte) -1;
    public int memoizedSerializedSize = -1;

    /**
     * Copies only the unknown fields, so headers stays null until the caller assigns it.
     */
    public HeaderList(MessageBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public HeaderList() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public HeaderList(CodedInputStream in) throws ParseException2 {
        // The shared empty list is used until the first string arrives.
        this.headers = ProtoList.EMPTY;
        ByteStringOutput unknownFieldsOutput = new ByteStringOutput();
        CodedOutput unknownFieldsCoded = CodedOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        boolean mutableHeaders = false;
        try {
            while (!done) {
                int tag = in.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    if (!mutableHeaders) {
                        this.headers = new ProtoList();
                        mutableHeaders = true;
                    }
                    // 10 is (1 << 3) | 2: field 1, length-delimited. The first string swaps in a
                    // mutable ProtoList.
                    this.headers.add(in.readString());
                } else if (!in.skipField(tag, unknownFieldsCoded)) {
                    done = true;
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
            if (mutableHeaders) {
                // Runs in finally, so a failed parse still leaves headers frozen.
                this.headers = this.headers.makeImmutable();
            }
            try {
                // Flushing is needed before toByteString reads the buffer.
                unknownFieldsCoded.flush();
            } catch (IOException ignored) {
            }
            this.unknownFields = unknownFieldsOutput.toByteString();
        }
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        }
        // There are no required fields, so this method only ever stores 1.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutput output) {
        this.getSerializedSize();
        for (int i = 0; i < this.headers.size(); ++i) {
            // Each string is re-encoded to UTF-8 here and in getSerializedSize, and both must
            // produce the same bytes. writeTag(1, 2) gives the same tag, 10, that the parser
            // reads.
            byte[] bytes = ((String) this.headers.get(i)).getBytes(StandardCharsets.UTF_8);
            output.writeTag(1, 2);
            output.writeRawVarint32(bytes.length);
            output.writeByteArrayNoTag(bytes);
        }
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        for (int i = 0; i < this.headers.size(); ++i) {
            int length = ((String) this.headers.get(i)).getBytes(StandardCharsets.UTF_8).length;
            // One tag byte, the varint length, then the bytes. "abc" costs 1 + 1 + 3 = 5, and a
            // 200-byte string costs 1 + 2 + 200 = 203.
            size += CodedOutput.computeTagSize(1) + CodedOutput.computeRawVarint32Size(length) + length;
        }
        // Counts the preserved unknown bytes that writeTo appends after the strings.
        size += this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final Builder newBuilderForType() {
        MessageBuilder builder = new MessageBuilder(3);
        // An empty builder starts from the shared empty list and copies nothing from this message.
        builder.items = ProtoList.EMPTY_LIST;
        return builder;
    }

    @Override
    public final Builder toBuilder() {
        MessageBuilder builder = new MessageBuilder(3);
        builder.items = ProtoList.EMPTY_LIST;
        // mergeHeader adds this message's strings to the fresh builder.
        builder.mergeHeader(this);
        return builder;
    }

    static {
        DEFAULT_INSTANCE = new HeaderList();
        // Gives the default instance a non-null, empty headers list.
        DEFAULT_INSTANCE.headers = ProtoList.EMPTY;
        DEFAULT = DEFAULT_INSTANCE;
    }
}
