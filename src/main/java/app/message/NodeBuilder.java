/*
 * Collects the state of a SequenceNode message, which is one int value plus a presence bit, and
 * produces a fresh SequenceNode from it through build or clone. mergeNode is the shared path:
 * clone, mergeFrom and parseFrom all feed their input through it. As a result, presence bits,
 * base-class fields and unknown fields merge the same way whichever entry point is used.
 */
package app.message;

import errors.UninitializedException;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import app.proto.BuilderBase;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import codec.ParseException;

public final class NodeBuilder extends BuilderBase
{
    /**
     * Presence bits for this builder; bit 0x1 means value was set by a merge.
     */
    public int bitField0;
    public int value;
    
    @Override
    public final Object clone() {
        final NodeBuilder builder = new NodeBuilder();
        final SequenceNode result = new SequenceNode(this);
        final int from_bitField0 = this.bitField0;
        int to_bitField0 = 0;
        // Only bit 0x1 is carried over, so a builder bitField0 of 0x5 becomes 1 in the snapshot.
        if ((from_bitField0 & 0x1) == 0x1) {
            to_bitField0 = 1;
        }
        result.field = this.value;
        result.bitField0 = to_bitField0;
        // The snapshot is merged into a new builder rather than returned, so the clone gets its
        // own value and bits.
        builder.mergeNode(result);
        return builder;
    }
    
    @Override
    public final Builder mergeFrom(final AbstractFieldMessage other) {
        this.mergeNode((SequenceNode)other);
        return this;
    }
    
    @Override
    public final MessageLite build() {
        final SequenceNode result = new SequenceNode(this);
        final int from_bitField0 = this.bitField0;
        int to_bitField0 = 0;
        if ((from_bitField0 & 0x1) == 0x1) {
            to_bitField0 = 1;
        }
        result.field = this.value;
        result.bitField0 = to_bitField0;
        // Unlike clone, build checks the result and throws UninitializedException when
        // isInitialized reports false.
        if (!result.isInitialized()) {
            throw new UninitializedException();
        }
        return result;
    }
    
    public final void mergeNode(final SequenceNode other) {
        // Identity check: merging the shared default instance changes nothing, not even unknown
        // fields.
        if (other == SequenceNode.DEFAULT_INSTANCE) {
            return;
        }
        // If other has no value set, this builder's value stays as it is; if other has one, it
        // overwrites the current value.
        if ((other.bitField0 & 0x1) == 0x1) {
            this.bitField0 |= 0x1;
            this.value = other.field;
        }
        this.mergeFields(other);
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }
    
    @Override
    public final Builder parseFrom(final CodedInputStream input, final ExtensionRegistry extensionRegistry) throws ParseException {
        SequenceNode unfinishedMessage = null;
        final SequenceNode parsedMessage;
        try {
            try {
                parsedMessage = new SequenceNode(input, extensionRegistry);
            }
            catch (ParseException e) {
                // The parsing constructor attaches the partly read message to the exception; it is
                // kept so the outer catch can merge it before rethrowing.
                unfinishedMessage = (SequenceNode)e.unfinishedMessage;
                throw e;
            }
        }
        catch (Throwable t) {
            // Keep whatever was read before the failure.
            if (unfinishedMessage != null) {
                this.mergeNode(unfinishedMessage);
            }
            throw t;
        }
        this.mergeNode(parsedMessage);
        return this;
    }
}
