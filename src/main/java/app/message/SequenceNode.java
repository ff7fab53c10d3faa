/*
 * Message holding one optional int32 field (field 1, presence bit 0x1) alongside data handled by
 * its AbstractMessage base and any unknown fields. The parsing constructor reads tags until end of
 * input, hands every tag other than 8 to parseUnknownField, and calls makeImmutable in its finally
 * block. NodeBuilder creates instances through the builder constructor and reads them back in
 * mergeNode. writeTo, getSerializedSize and isInitialized combine the own field with the base
 * class's hooks, caching size and initialization state.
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
import codec.ParseException;
import protocol.UnknownFieldSet;
import java.io.IOException;

public final class SequenceNode extends AbstractMessage {
    public static final SequenceNode DEFAULT_INSTANCE;
    public static final Parser ROOT;
    public int bitField0;
    public int field;
    public final UnknownFieldSet unknownFields;
    
    public byte memoizedIsInitialized;
    public int memoizedSerializedSize;
    
    public SequenceNode() {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        
        this.unknownFields = UnknownFieldSet.EMPTY;
    }
    
    public SequenceNode(final CodedInputStream input, final ExtensionRegistry extensionRegistry) throws ParseException {
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.field = 0;
    
        final ByteOutputBuffer buffer = new ByteOutputBuffer();
        final CodedOutput output = CodedOutput.newInstance(buffer, 1);
        
        try {
            boolean done = false;
            
            while (!done) {
                final int tag = input.readTag();
                
                if (tag == 0) {
                    done = true;
                } else {
                    // Tag 8 is field 1 as a varint ((1 << 3) | 0); other tags go to
                    // parseUnknownField along with the registry, and a false return ends parsing.
                    if (tag != 8) {
                        if (this.parseUnknownField(input, output, extensionRegistry, tag)) {
                            continue;
                        }
                        done = true;
                        continue;
                    } else {
                        this.bitField0 |= 0x1;
                        this.field = input.readInt32();
                    }
                }
            }
        } catch (ParseException e) {
            // Attaching this partial message lets NodeBuilder.parseFrom merge what was read before
            // rethrowing.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e3) {
            final ParseException e2 = new ParseException(e3.getMessage());
            
            e2.unfinishedMessage = this;
            throw e2;
        } finally {
            try {
                output.flush();
            } catch (IOException ex) {}
            finally {
                this.unknownFields = buffer.toUnknownFields();
            }
            // Runs after unknownFields is set, whether parsing succeeded or failed.
            this.makeImmutable();
        }
    }
    
    public SequenceNode(final NodeBuilder builder) {
        // Passes the builder to the base constructor before copying its unknown fields; field and
        // bitField0 are assigned by the caller afterwards, as NodeBuilder.build does.
        super(builder);
        this.memoizedIsInitialized = -1;
        this.memoizedSerializedSize = -1;
        this.unknownFields = builder.unknownFields;
    }
    
    @Override
    public final void writeTo(final CodedOutput output) {
        this.getSerializedSize();
        // Base-class entries are written after field 1 and before unknown fields, via TypedHolder
        // with the value 200.
        final TypedHolder extensionWriter = new TypedHolder(this);
        if ((this.bitField0 & 0x1) == 0x1) {
            output.writeInt32(1, this.field);
        }
        extensionWriter.writeEntries(200, output);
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
        // There is no own required field, so the result depends only on the base class's
        // isFieldsInitialized.
        if (!this.isFieldsInitialized()) {
            this.memoizedIsInitialized = 0;
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }
    
    @Override
    public final MessageLite getDefaultInstanceForType() {
        return SequenceNode.DEFAULT_INSTANCE;
    }
    
    @Override
    public final int getSerializedSize() {
        final int memoizedSerializedSize = this.memoizedSerializedSize;
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        int serializedSize = 0;
        if ((this.bitField0 & 0x1) == 0x1) {
            serializedSize += CodedOutput.computeInt32Size(1, this.field);
        }
        // Adds the size reported by the base class for its own fields.
        serializedSize += this.computeFieldsSize();
        return this.memoizedSerializedSize = serializedSize + this.unknownFields.size();
    }
    
    @Override
    public final Builder newBuilderForType() {
        return new NodeBuilder();
    }
    
    @Override
    public final Builder toBuilder() {
        final NodeBuilder builder = new NodeBuilder();
        // mergeNode returns early for DEFAULT_INSTANCE, so calling toBuilder on it gives an empty
        // builder.
        builder.mergeNode(this);
        return builder;
    }
    
    static {
        ROOT = new Parser(7);
        // DEFAULT_INSTANCE has field 0 and no presence bit, so writeTo emits no field 1 for it.
        DEFAULT_INSTANCE = new SequenceNode();
        SequenceNode.DEFAULT_INSTANCE.field = 0;
    }
}
