/*
 * Collects the five sub-message fields of a ComplexMessage, merging them in from finished messages
 * or from a parsed stream, and builds a ComplexMessage from them. Its presence bits 0x1 to 0x10
 * follow the source's bitField: kind, first, second, third and fourth take firstMessage through
 * fifthMessage in that order. When a field here is already set and is not the default, the
 * incoming value is merged into it instead of replacing it.
 */
package codec.message;

import errors.UninitializedException;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import protocol.Mergeable;
import proto.MessageLite;
import protocol.ParseException2;

public final class AttributeBuilder extends Builder
        implements Mergeable {
    /**
     * Holds firstMessage; the next four fields hold secondMessage through fifthMessage.
     */
    public IntPairMessage kind;
    public OtherIntPairMessage first;
    public OtherIntPairMessage second;
    public OtherIntPairMessage third;
    public OtherIntPairMessage fourth;

    /**
     * All five fields start as default instances, with no presence bits set.
     */
    public static AttributeBuilder newInstance() {
        AttributeBuilder builder = new AttributeBuilder();
        builder.kind = IntPairMessage.DEFAULT_INSTANCE;
        builder.first = OtherIntPairMessage.DEFAULT_INSTANCE;
        builder.second = OtherIntPairMessage.DEFAULT_INSTANCE;
        builder.third = OtherIntPairMessage.DEFAULT_INSTANCE;
        builder.fourth = OtherIntPairMessage.DEFAULT_INSTANCE;
        return builder;
    }

    /**
     * Bits 0x1 to 0x10 mark which of kind, first, second, third and fourth have been set.
     */
    public int presence;

    /**
     * Merging the shared default instance would change nothing, so the identity check returns
     * before any field is examined.
     */
    public final void mergeFrom(ComplexMessage other) {
        if (other == ComplexMessage.DEFAULT_INSTANCE) {
            return;
        }
        if ((other.bitField
                & 0x1) == 0x1) {
            IntPairMessage value = other.firstMessage;
            // Example: if kind already holds a non-default value and other sets firstMessage, both
            // go through the builder and the merged result replaces kind; otherwise the incoming
            // value is stored as it is.
            if ((
                    (presence & 0x1) == 0x1) &&
                    kind != IntPairMessage.DEFAULT_INSTANCE) {
                // kind is an IntPairMessage, so it is merged with the first-form methods of
                // VariantBuilder; the others use the second-form methods.
                VariantBuilder builder = new VariantBuilder(0);
                builder.mergeFirst(kind);
                builder.mergeFirst(value);
                kind = builder.buildFirst();

            } else {
                kind = value;
            }
            presence |= 0x1;
        }
        if ((other.bitField
                & 0x2) == 0x2) {
            OtherIntPairMessage value = other.secondMessage;
            if (((presence
                    & 0x2) == 0x2) &&
                    first != OtherIntPairMessage.DEFAULT_INSTANCE) {
                VariantBuilder builder = OtherIntPairMessage.newBuilder(first);
                builder.mergeSecond(value);
                first = builder.buildSecond();

            } else {
                first = value;
            }
            presence |= 0x2;
        }
        if ((other.bitField
                & 0x4) == 0x4) {
            OtherIntPairMessage value = other.thirdMessage;
            if (((presence
                    & 0x4) == 0x4) &&
                    second != OtherIntPairMessage.DEFAULT_INSTANCE) {
                VariantBuilder builder = OtherIntPairMessage.newBuilder(second);
                builder.mergeSecond(value);
                second = builder.buildSecond();

            } else {
                second = value;
            }
            presence |= 0x4;
        }
        if ((other.bitField
                & 0x8) == 0x8) {
            OtherIntPairMessage value = other.fourthMessage;
            if (((presence
                    & 0x8) == 0x8) &&
                    third != OtherIntPairMessage.DEFAULT_INSTANCE) {
                VariantBuilder builder = OtherIntPairMessage.newBuilder(third);
                builder.mergeSecond(value);
                third = builder.buildSecond();

            } else {
                third = value;
            }
            presence |= 0x8;
        }
        if ((other.bitField
                & 0x10) == 0x10) {
            OtherIntPairMessage value = other.fifthMessage;
            if (((presence
                    & 0x10) == 0x10) &&
                    fourth != OtherIntPairMessage.DEFAULT_INSTANCE) {
                VariantBuilder builder = OtherIntPairMessage.newBuilder(fourth);
                builder.mergeSecond(value);
                fourth = builder.buildSecond();

            } else {
                fourth = value;
            }
            presence |= 0x10;
        }
        // Unknown fields of other are merged after the five message fields.
        this.unknownFields =
                this.unknownFields.mergeFrom(other.unknownFields);
    }

    /**
     * All five fields are copied to the result whether set or not; only the bits decide which
     * count as present. Example: presence 0x25 gives bitField 0x5, because bits above 0x10 are not
     * carried over.
     */
    public final ComplexMessage build() {
        ComplexMessage result = new ComplexMessage(this);
        int from_bitField0_ = presence;
        int to_bitField0_ = 0;
        if ((from_bitField0_ & 0x1) == 0x1) {
            to_bitField0_ |= 0x1;
        }
        result.firstMessage = kind;
        if ((from_bitField0_ & 0x2) == 0x2) {
            to_bitField0_ |= 0x2;
        }
        result.secondMessage = first;
        if ((from_bitField0_ & 0x4) == 0x4) {
            to_bitField0_ |= 0x4;
        }
        result.thirdMessage = second;
        if ((from_bitField0_ & 0x8) == 0x8) {
            to_bitField0_ |= 0x8;
        }
        result.fourthMessage = third;
        if ((from_bitField0_ & 0x10) == 0x10) {
            to_bitField0_ |= 0x10;
        }
        result.fifthMessage = fourth;
        result.bitField = to_bitField0_;
        return result;
    }

    /**
     * Builds first, then rejects a result whose isInitialized returns false.
     */
    @Override
    public final MessageLite buildChecked() {
        ComplexMessage result = build();
        if (!result.isInitialized()) {
            throw new UninitializedException();
        }
        return result;
    }

    @Override
    public final Builder mergeFrom(AbstractFieldMessage other) {
        mergeFrom((ComplexMessage) other);
        return this;
    }

    /**
     * If parsing fails, the partly read message is still merged in the finally block before the
     * exception propagates, so the builder keeps the fields read before the error.
     */
    @Override
    public final Builder mergeFrom(CodedInputStream input, ExtensionRegistry extensionRegistry) throws ParseException2 {
        ComplexMessage parsedMessage = null;
        try {
            parsedMessage = new ComplexMessage(input, extensionRegistry);
        } catch (ParseException2 e) {
            parsedMessage = (ComplexMessage) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom((ComplexMessage) parsedMessage);
            }
        }
        return this;
    }

    /**
     * Copies by building a ComplexMessage from this builder and merging it into a fresh one;
     * presence bits carry over through that message's bitField.
     */
    @Override
    public final Object clone() {
        AttributeBuilder builder = newInstance();
        builder.mergeFrom(build());
        return builder;
    }
}
