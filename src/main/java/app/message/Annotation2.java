/*
 * Holds a protobuf-style message with an optional int field 1 and a repeated message field 2. The
 * parsing constructor reads it tag by tag and copies any unrecognized field into unknownFields, so
 * writeTo can emit it again. The parser, getSerializedSize and writeTo must agree on the wire
 * layout: tag 8 is field 1 as a varint, and tag 18 is field 2, length-delimited. writeTo calls
 * getSerializedSize first, and both size and initialization results are cached in fields that
 * nothing here resets. Builders come from VariantBuilder kind 0, and toBuilder fills one from this
 * message through mergeAnnotation.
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
 * Message holding an int field 1 (intValue; bit 1 of bitField0 marks it present) and a repeated
 * OneofNode field 2 (entries). Built by VariantBuilder of kind 0.
 */
public final class Annotation2 extends AbstractFieldMessage {

    /** Parses one Annotation2 through its (CodedInputStream, ExtensionRegistry) constructor. */
    public static final AnnotationParser PARSER = new AnnotationParser();
    /** The same parser, under the name the type message reads it by. */
    public static final Parser parser = PARSER;
    /**
     * Built in the static block with an empty entries list. The no-argument constructor alone
     * leaves entries null.
     */
    public static final Annotation2 DEFAULT_INSTANCE;
    /** The same default instance, under the name the Field builder reads it by. */
    public static final Annotation2 defaultInstance;

    /**
     * Only bit 1 is used. When it is clear, field 1 is neither sized nor written, even if intValue
     * holds a value.
     */
    public int bitField0;
    public int intValue;
    /**
     * Holds OneofNode messages. The parser starts with the shared empty list, switches to an
     * ArrayList on the first element, and wraps that list unmodifiable when parsing ends.
     */
    public List entries;
    public final UnknownFieldSet unknownFields;
    /**
     * -1 means not yet checked, 0 means not initialized, 1 means initialized.
     */
    public byte memoizedIsInitialized = (byte) -1;
    /**
     * -1 until the first getSerializedSize. Changing a field after that leaves a stale size, which
     * writeTo would then rely on.
     */
    public int memoizedSerializedSize = -1;

    /**
     * Copies only the unknown fields, so entries stays null until the caller assigns it.
     */
    public Annotation2(VariantBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    public Annotation2() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public Annotation2(CodedInputStream in, ExtensionRegistry extensionRegistry) throws ParseException {
        // Starts from the shared empty list, so a message without field 2 allocates no list.
        this.entries = Collections.emptyList();
        ByteStringOutput unknownFieldsOutput = new ByteStringOutput();
        // Unknown fields are re-encoded through this stream into unknownFieldsOutput.
        CodedOutput unknownFieldsCoded = CodedOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        boolean mutableEntries = false;
        try {
            while (!done) {
                int tag = in.readTag();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    this.bitField0 |= 1;
                    this.intValue = in.readInt32();
                } else if (tag == 18) {
                    if (!mutableEntries) {
                        this.entries = new ArrayList();
                        mutableEntries = true;
                    }
                    this.entries.add(in.readMessage(OneofNode.ROOT, extensionRegistry));
                } else if (!in.skipField(tag, unknownFieldsCoded)) {
                    done = true;
                }
            }
        } catch (ParseException e) {
            // Attaches the part parsed so far to the exception, so the caller can inspect it.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            // IO errors are rethrown as ParseException, carrying the same partial message.
            ParseException wrapped = new ParseException(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        } finally {
            // The finally block runs on failure too, so even an unfinished message ends with a
            // read-only list and its unknownFields set.
            if (mutableEntries) {
                this.entries = Collections.unmodifiableList(this.entries);
            }
            try {
                // Flushing pushes buffered bytes into unknownFieldsOutput before they are turned
                // into a ByteString.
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
        // The message has no required fields of its own, so it is initialized exactly when every
        // entry is.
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
        // Fills the size cache first. For example, with intValue 5 and one entry of 3 bytes, the
        // total is 2 + 5 = 7, plus the unknown bytes.
        this.getSerializedSize();
        if ((this.bitField0 & 1) == 1) {
            output.writeInt32(1, this.intValue);
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            output.writeMessage(2, (MessageLite) this.entries.get(i));
        }
        // Unknown fields are written after the known ones, so a round trip keeps them but moves
        // them to the end.
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        size = 0;
        if ((this.bitField0 & 1) == 1) {
            size += CodedOutput.computeInt32Size(1, this.intValue);
        }
        for (int i = 0; i < this.entries.size(); ++i) {
            size += CodedOutput.computeMessageSize(2, (MessageLite) this.entries.get(i));
        }
        size += this.unknownFields.size();
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public final Builder newBuilderForType() {
        // Returns an empty builder and copies nothing from this message.
        VariantBuilder builder = new VariantBuilder(0);
        builder.value = Collections.emptyList();
        return builder;
    }

    @Override
    public final Builder toBuilder() {
        VariantBuilder builder = new VariantBuilder(0);
        builder.value = Collections.emptyList();
        // mergeAnnotation copies this message's fields into the fresh builder.
        builder.mergeAnnotation(this);
        return builder;
    }

    /** The parser of Annotation2; a parse error carries the part read so far as unfinishedMessage. */
    public static final class AnnotationParser extends Parser {

        AnnotationParser() {
            super(-1);
        }

        @Override
        public Class<?> messageType() {
            return Annotation2.class;
        }

        @Override
        public Object parsePartialFrom(CodedInputStream input, ExtensionRegistry registry) throws ParseException {
            // Does not call isInitialized; the caller checks that.
            return new Annotation2(input, registry);
        }
    }

    static {
        // Gives the default instance a non-null, empty entries list.
        DEFAULT_INSTANCE = new Annotation2();
        DEFAULT_INSTANCE.entries = Collections.emptyList();
        defaultInstance = DEFAULT_INSTANCE;
    }
}
