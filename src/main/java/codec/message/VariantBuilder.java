/*
 * One builder for both int-pair message types, chosen by variant: 0 for IntPairMessage, anything
 * else for OtherIntPairMessage. mergeFirst and mergeSecond copy each value whose presence bit is
 * set on the source and append its unknown fields, and buildFirst or buildSecond turn the
 * accumulated state into a new message. The generic entry points mergeFromMessage, clone, build
 * and mergeFromInput dispatch on variant, so a message of the other type passed to them fails its
 * cast.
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

public final class VariantBuilder extends Builder implements Mergeable {

    /**
     * 0x1 and 0x2 mark firstValue and secondValue as set; bits only accumulate across merges and
     * are not cleared by these methods.
     */
    public int bits;
    public int firstValue;
    public int secondValue;

    // 0 builds an IntPairMessage, any other value an OtherIntPairMessage
    public final int variant;

    public VariantBuilder(int variant) {
        super();
        this.variant = variant;
    }

    public void mergeFirst(IntPairMessage other) {

        // Merging the default instance is a no-op, detected by identity.
        if (other == IntPairMessage.DEFAULT_INSTANCE) {
            return;
        }

        int otherBits = other.bitField;

        // Only set values overwrite: if the builder holds firstValue 3 and the source sets only
        // secondValue 7, the result holds 3 and 7 with both bits set.
        if ((otherBits & 0x00000001) == 0x00000001) {
            bits |= 0x00000001;
            firstValue = other.firstValue;
        }

        if ((otherBits & 0x00000002) == 0x00000002) {
            bits |= 0x00000002;
            secondValue = other.secondValue;
        }

        unknownFields = unknownFields.concat(other.unknownFields);
    }

    /**
     * Same rules as mergeFirst, for the other message type.
     */
    public void mergeSecond(OtherIntPairMessage other) {

        if (other == OtherIntPairMessage.DEFAULT_INSTANCE) {
            return;
        }

        int otherBits = other.bitField;

        if ((otherBits & 0x00000001) == 0x00000001) {
            bits |= 0x00000001;
            firstValue = other.firstValue;
        }

        if ((otherBits & 0x00000002) == 0x00000002) {
            bits |= 0x00000002;
            secondValue = other.secondValue;
        }

        unknownFields = unknownFields.concat(other.unknownFields);
    }

    @Override
    public final Builder mergeFromMessage(AbstractFieldMessage message) {
        // The cast throws ClassCastException if the message type does not match variant.
        switch (variant) {
        case 0:
            mergeFirst((IntPairMessage)message);
            return this;
        default:
            mergeSecond((OtherIntPairMessage)message);
            return this;
        }
    }

    @Override
    public final Object clone() {
        // Copies through a built message, so the clone starts with the same values, bits and
        // unknown fields.
        switch (variant) {
        case 0: {
            VariantBuilder builder = new VariantBuilder(0);
            builder.mergeFirst(buildFirst());
            return builder;
        }
        default: {
            VariantBuilder builder = new VariantBuilder(1);
            builder.mergeSecond(buildSecond());
            return builder;
        }
        }
    }

    public IntPairMessage buildFirst() {

        IntPairMessage result = new IntPairMessage(this);

        int from_bits = bits;
        int to_bits = 0;

        // Values are copied even when unset, leaving their default 0, and only bits 0x1 and 0x2 go
        // into bitField.
        if ((from_bits & 0x00000001) == 0x00000001) {
            to_bits |= 0x00000001;
        }

        int value0 = this.firstValue;

        result.firstValue = value0;

        if ((from_bits & 0x00000002) == 0x00000002) {
            to_bits |= 0x00000002;
        }

        int value1 = this.secondValue;

        result.secondValue = value1;
        result.bitField = to_bits;

        return result;
    }

    @Override
    public final MessageLite build() {
        switch (variant) {
        case 0:

            IntPairMessage first = buildFirst();

            if (!first.isInitialized()) {
                throw new UninitializedException();
            }

            return first;

        default:

            OtherIntPairMessage second = buildSecond();

            if (!second.isInitialized()) {
                throw new UninitializedException();
            }

            return second;
        }
    }

    public OtherIntPairMessage buildSecond() {

        OtherIntPairMessage result = new OtherIntPairMessage(this);

        int from_bits = bits;
        int to_bits = 0;

        if ((from_bits & 0x00000001) == 0x00000001) {
            to_bits |= 0x00000001;
        }

        int value0 = this.firstValue;

        result.firstValue = value0;

        if ((from_bits & 0x00000002) == 0x00000002) {
            to_bits |= 0x00000002;
        }

        int value1 = this.secondValue;

        result.secondValue = value1;
        result.bitField = to_bits;

        return result;
    }

    @Override
    public final Builder mergeFromInput(CodedInputStream input, ExtensionRegistry registry) throws ParseException2 {

        // On a parse error the exception's partial message is merged in the finally block before
        // rethrowing, so values read before the failure stay in the builder; on success the whole
        // parsed message is merged.
        switch (variant) {
        case 0: {
            IntPairMessage parsedMessage = null;

            try {
                parsedMessage = new IntPairMessage(input);
            }

            catch (Throwable e) {
                if (e instanceof ParseException2) {
                    parsedMessage = (IntPairMessage)((ParseException2)e).unfinishedMessage;
                }
                throw e;
            }

            finally {
                if (parsedMessage != null) {
                    mergeFirst(parsedMessage);
                }
            }

            return this;
        }

        default: {
            OtherIntPairMessage parsedMessage = null;

            try {
                parsedMessage = new OtherIntPairMessage(input);
            }

            catch (Throwable e) {
                if (e instanceof ParseException2) {
                    parsedMessage = (OtherIntPairMessage)((ParseException2)e).unfinishedMessage;
                }
                throw e;
            }

            finally {
                if (parsedMessage != null) {
                    mergeSecond(parsedMessage);
                }
            }

            return this;
        }
        }
    }
}
