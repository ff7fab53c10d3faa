/*
 * Message with an int32 field 1 and a nested FieldMessage field 2, each tracked by a presence bit
 * in bitField0 (0x1 and 0x2). It is created empty, parsed from a CodedInputStream, or made from a
 * VariantBuilder. The parsing constructor reads tags until end of input and collects fields it
 * does not recognise into unknownFields. writeTo and getSerializedSize emit only fields whose bits
 * are set, plus the unknown fields, and isInitialized and the size are cached on first use.
 */
package app.message;

import app.callbacks.CodedOutput;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import codec.ParseException;
import protocol.UnknownFieldSet;
import java.io.IOException;

public final class OneofNode extends AbstractFieldMessage {
    public static final OneofNode DEFAULT_INSTANCE;
    public static final Parser ROOT;
    public int bitField0;
    public int value;
    public FieldMessage type;
    public final UnknownFieldSet unknownFields;
    
    /**
     * -1 means not yet checked, 0 means a required part is missing, 1 means initialized.
     */
    public byte memoizedIsInitialized;
    /**
     * -1 until getSerializedSize first computes and stores the size.
     */
    public int memoizedSize;
    
    public OneofNode() {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        
        this.unknownFields = UnknownFieldSet.EMPTY;
    }
    
    public OneofNode(final CodedInputStream input, final ExtensionRegistry extensionRegistry) throws ParseException {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        
        this.value = 0;
        this.type = FieldMessage.defaultInstance;
        // Skipped fields are re-encoded into this buffer through output and become unknownFields
        // in the finally block.
        final ByteOutputBuffer buffer = new ByteOutputBuffer();
        final CodedOutput output = CodedOutput.newInstance(buffer, 1);
        
        try {
            boolean done = false;
            
            while (!done) {
                final int tag = input.readTag();
                
                // Tag 0 marks end of input.
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    this.bitField0 |= 0x1;
                    this.value = input.readInt32();
                } else {
                    // Tag 18 is field 2, length-delimited ((2 << 3) | 2); any other tag is skipped
                    // into output, and a false result from skipField ends the loop.
                    if (tag != 18) {
                        if (input.skipField(tag, output)) {
                            continue;
                        }
                        done = true;
                        continue;
                    } else {
                        // A repeated field 2 is merged into the value read before.
                        Field typeBuilder = null;
                        // Bit 0x2 shows field 2 was already read; that earlier value is loaded
                        // into a Field builder so the new occurrence is merged on top instead of
                        // replacing it.
                        if ((this.bitField0 & 0x2) == 0x2) {
                            typeBuilder = Field.create();
                            typeBuilder.mergeFrom(this.type);
                        }
                        this.type = (FieldMessage) input.readMessage(FieldMessage.repeatedTagInfo, extensionRegistry);
                        if (typeBuilder != null) {
                            typeBuilder.mergeFrom(this.type);
                            this.type = typeBuilder.buildPartial();
                        }
                        this.bitField0 |= 2;
                    }
                }
            }
        } catch (ParseException e) {
            // The partly filled message is attached to the exception so a caller can keep what was
            // read.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e2) {
            // I/O failures are wrapped the same way, keeping the original message text.
            final ParseException parseException = new ParseException(e2.getMessage());
            parseException.unfinishedMessage = this;
            throw parseException;
        } finally {
            try {
                output.flush();
            } catch (IOException ex) {}
            finally {
                // Runs even on failure, so a partial message still carries the unknown fields read
                // so far.
                this.unknownFields = buffer.toUnknownFields();
            }
        }
    }
    
    public OneofNode(final VariantBuilder builder) {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        
        this.unknownFields = builder.unknownFields;
    }
    
    @Override
    public final void writeTo(final CodedOutput output) {
        // Computes and caches the size before any bytes are written.
        this.getSerializedSize();
        if ((this.bitField0 & 0x1) == 0x1) {
            output.writeInt32(1, this.value);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            output.writeMessage(2, this.type);
        }
        output.writeUnknownFields(this.unknownFields);
    }
    
    @Override
    public final boolean isInitialized() {
        final byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // Both fields are required: bitField0 must have 0x1 and 0x2 set (3), and the nested
        // message must itself be initialized. For example, bitField0 of 1 fails at the 0x2 check
        // and caches 0.
        if ((this.bitField0 & 0x1) != 0x1) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if ((this.bitField0 & 0x2) != 0x2) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        if (!this.type.isInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    
    @Override
    public final int getSerializedSize() {
        final int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        int size = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            size += CodedOutput.computeInt32Size(1, this.value);
        }
        if ((this.bitField0 & 0x2) == 0x2) {
            size += CodedOutput.computeMessageSize(2, this.type);
        }
        // The sum is stored, so later calls return it without walking the fields again.
        return this.memoizedSize = size + this.unknownFields.size();
    }
    
    @Override
    public final Builder newBuilderForType() {
        final VariantBuilder builder = new VariantBuilder(2);
        // New builders start with the default FieldMessage in value.
        builder.value = FieldMessage.defaultInstance;
        return builder;
    }
    
    @Override
    public final Builder toBuilder() {
        final VariantBuilder builder = new VariantBuilder(2);
        builder.value = FieldMessage.defaultInstance;
        // toBuilder seeds the same default, then merges this message over it.
        builder.mergeOneof(this);
        return builder;
    }
    
    static {
        ROOT = new Parser(1);
        // DEFAULT_INSTANCE has value 0 and the default FieldMessage but no presence bits set.
        DEFAULT_INSTANCE = new OneofNode();
        OneofNode.DEFAULT_INSTANCE.value = 0;
        OneofNode.DEFAULT_INSTANCE.type = FieldMessage.defaultInstance;
    }
}
