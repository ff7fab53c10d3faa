/*
 * Keeps a message only as raw re-encoded fields: the parsing constructor sends every tag through
 * skipField into unknownFields, writeTo emits those bytes and getSerializedSize is their length.
 * FieldsBuilder, from newBuilderForType or toBuilder, appends the fields of each merged message,
 * and build wraps the collected set in a new instance.
 */
package app.message;

import app.callbacks.CodedOutput;
import codec.ByteStringOutput;
import java.io.IOException;
import proto.ExtensionRegistry;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import protocol.ParseException2;
import protocol.UnknownFieldSet;

/**
 * A repeated message of Options (field 4). No field of it is read by name, so every field
 * is kept as it was read and written back unchanged.
 */
public final class NaviInsertAdapter extends AbstractFieldMessage {

    /** Passed to CodedInputStream.readMessage, which runs the (CodedInputStream, ExtensionRegistry) constructor. */
    public static final Class<NaviInsertAdapter> PARSER = NaviInsertAdapter.class;
    /**
     * Shared empty message made from the empty field set.
     */
    public static final NaviInsertAdapter DEFAULT_INSTANCE = new NaviInsertAdapter(UnknownFieldSet.EMPTY);

    public final UnknownFieldSet unknownFields;

    public NaviInsertAdapter(UnknownFieldSet fields) {
        this.unknownFields = fields;
    }

    /**
     * The registry is taken to match the parsing constructor shape but is not read.
     */
    public NaviInsertAdapter(CodedInputStream in, ExtensionRegistry extensionRegistry) throws ParseException2 {
        ByteStringOutput fieldsOutput = new ByteStringOutput();
        CodedOutput fieldsCoded = CodedOutput.newInstance(fieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                int tag = in.readTag();
                // Tag 0 ends at the input end or current limit, and a false from skipField ends
                // the message too; any other field is copied whole into fieldsCoded.
                if (tag == 0 || !in.skipField(tag, fieldsCoded)) {
                    done = true;
                }
            }
        } catch (ParseException2 e) {
            // The partly read message is attached so a caller can inspect it.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            ParseException2 wrapped = new ParseException2(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        } finally {
            // Flushing in finally lets fields read before a failure still reach unknownFields.
            try {
                fieldsCoded.flush();
            } catch (IOException ignored) {
            }
            this.unknownFields = fieldsOutput.toByteString();
        }
    }

    @Override
    public final void writeTo(CodedOutput output) {
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        // The kept bytes are all that writeTo emits, so their size is the whole size.
        return this.unknownFields.size();
    }

    @Override
    public final Builder newBuilderForType() {
        return new FieldsBuilder(UnknownFieldSet.EMPTY);
    }

    @Override
    public final Builder toBuilder() {
        return new FieldsBuilder(this.unknownFields);
    }

    /** Collects the kept fields; merging appends the other message's fields. */
    static final class FieldsBuilder extends Builder {

        FieldsBuilder(UnknownFieldSet fields) {
            this.unknownFields = fields;
        }

        @Override
        public Builder mergeFrom(AbstractFieldMessage message) {
            // Merging concatenates, so a field present in both messages appears twice, as repeated
            // wire data would.
            this.unknownFields = this.unknownFields.concat(((NaviInsertAdapter) message).unknownFields);
            return this;
        }

        @Override
        public proto.MessageLite build() {
            return new NaviInsertAdapter(this.unknownFields);
        }
    }
}
