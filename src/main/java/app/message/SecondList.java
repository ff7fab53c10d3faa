/*
 * Parses a message whose field 1 entries are kept as raw byte arrays, with every other field
 * re-encoded into unknownFields, and writes both back in that order. The parsing constructor fills
 * seconds and unknownFields. getSerializedSize caches its sum in memoizedSerializedSize, which
 * writeTo fills first. Builders are MessageBuilder instances of kind 1, and toBuilder fills one
 * through mergeSecond. The static block gives the default instance an empty list, since the
 * no-argument constructor leaves seconds null.
 */
package app.message;

import app.callbacks.CodedOutput;
import codec.ByteStringOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import proto.ExtensionRegistry;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import protocol.ParseException2;
import protocol.UnknownFieldSet;

/**
 * Message holding a repeated length-delimited field 1; each entry is kept as its encoded bytes and
 * written back unchanged. Built by MessageBuilder of kind 1.
 */
public final class SecondList extends AbstractFieldMessage {

    /** Passed to CodedInputStream.readMessage, which runs the (CodedInputStream, ExtensionRegistry) constructor. */
    public static final Class<SecondList> PARSER = SecondList.class;
    public static final SecondList DEFAULT_INSTANCE;
    /** The same default instance, under the name the options message reads it by. */
    public static final SecondList DEFAULT;

    /**
     * Raw list of byte[] entries: unmodifiable after parsing, empty in the default instance, and
     * null after either non-parsing constructor until assigned.
     */
    public List seconds;
    public final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet checked; 1 and 0 are cached answers.
     */
    public byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 means not yet computed; the cached size is never refreshed, so seconds must stay
     * unchanged after the first size or write call.
     */
    public int memoizedSerializedSize = -1;

    /**
     * Only the unknown fields come from the builder; seconds stays null here.
     */
    public SecondList(MessageBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public SecondList() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public SecondList(CodedInputStream in, ExtensionRegistry extensionRegistry) throws ParseException2 {
        // The shared empty list stands in until a field 1 entry appears.
        this.seconds = Collections.emptyList();
        ByteStringOutput unknownFieldsOutput = new ByteStringOutput();
        // Fields other than field 1 are copied into this stream by skipField and end up as
        // unknownFields.
        CodedOutput unknownFieldsCoded = CodedOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        boolean mutableList = false;
        try {
            while (!done) {
                int tag = in.readTag();
                // Tag 0 marks the end of the input or of the current limit.
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    // Tag 10 is field 1 with wire type 2 (1 << 3 | 2); a mutable list replaces the
                    // shared empty one at the first entry.
                    if (!mutableList) {
                        this.seconds = new ArrayList();
                        mutableList = true;
                    }
                    this.seconds.add(in.readBytes());
                } else if (!in.skipField(tag, unknownFieldsCoded)) {
                    // A false from skipField ends the message the same way as tag 0.
                    done = true;
                }
            }
        } catch (ParseException2 e) {
            // The partly filled message is attached so a caller can see what was read.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            // Other I/O failures become the parse exception type, keeping the original message
            // text.
            ParseException2 wrapped = new ParseException2(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        } finally {
            // On success and failure alike the list is frozen and the collected unknown fields are
            // stored, so a partial message is still consistent.
            if (mutableList) {
                this.seconds = Collections.unmodifiableList(this.seconds);
            }
            try {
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
        // No field is required, so the first check succeeds and caches 1.
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void writeTo(CodedOutput output) {
        // Fills the size cache first; entries then unknown fields is the same order
        // getSerializedSize counts.
        this.getSerializedSize();
        for (int i = 0; i < this.seconds.size(); ++i) {
            byte[] bytes = (byte[]) this.seconds.get(i);
            // Each entry goes out as the field 1, wire type 2 tag, a varint length and the bytes.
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
        for (int i = 0; i < this.seconds.size(); ++i) {
            int length = ((byte[]) this.seconds.get(i)).length;
            // Example: a 3-byte entry costs 1 + 1 + 3 = 5 bytes; a 128-byte entry needs a 2-byte
            // length varint, giving 131.
            size += CodedOutput.computeTagSize(1) + CodedOutput.computeRawVarint32Size(length) + length;
        }
        size += this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final Builder newBuilderForType() {
        // Kind 1 selects the MessageBuilder variant for this message; items starts as the shared
        // empty list.
        MessageBuilder builder = new MessageBuilder(1);
        builder.items = Collections.emptyList();
        return builder;
    }

    @Override
    public final Builder toBuilder() {
        MessageBuilder builder = new MessageBuilder(1);
        builder.items = Collections.emptyList();
        // mergeSecond fills the new builder from this message's content.
        builder.mergeSecond(this);
        return builder;
    }

    static {
        // The no-argument constructor leaves seconds null, so the empty list is set here before
        // DEFAULT aliases the same object.
        DEFAULT_INSTANCE = new SecondList();
        DEFAULT_INSTANCE.seconds = Collections.emptyList();
        DEFAULT = DEFAULT_INSTANCE;
    }
}
