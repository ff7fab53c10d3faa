/*
 * Same two-int32 layout as IntPairMessage, values numbered 1 and 2 with presence in bitField, but
 * a distinct type that ComplexMessage uses for its second through fifth fields. Parsing, writing
 * and sizing agree through the same bits, and VariantBuilder in variant 1, reached via newBuilder,
 * merges and builds it.
 */
package codec.message;

import app.callbacks.CodedOutput;
import app.message.Parser;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import protocol.ParseException2;
import protocol.UnknownFieldSet;

import java.io.IOException;

public final class OtherIntPairMessage extends AbstractFieldMessage {

    public static final Parser parser = new Parser(25);

    public final UnknownFieldSet unknownFields;

    /**
     * 0x1 marks firstValue set, 0x2 secondValue; only set values are written or counted.
     */
    public int bitField;
    public int firstValue;
    public int secondValue;

    public byte memoizedInitialized = -1;

    public int memoizedSize = -1;

    public OtherIntPairMessage() {
        unknownFields = UnknownFieldSet.EMPTY;
    }

    public OtherIntPairMessage(CodedInputStream input) {

        try {
            // Defaults for values the input never supplies; their bits stay clear.
            firstValue = 0;
            secondValue = 0;

            ByteOutputBuffer output = new ByteOutputBuffer();
            CodedOutput cos = CodedOutput.newInstance(output, 1);

            boolean done = false;

            try {
                while (!done) {
                    try {
                        int tag = input.readTag();

                        switch (tag) {
                        case 0:
                            done = true;
                            break;

                        default: {
                            // skipField writes into cos; a false return ends the message just like
                            // tag 0.
                            if (!input.skipField(tag, cos)) {
                                done = true;
                            }

                            break;
                        }

                        // Field 1; if it appears twice the later value overwrites the earlier.
                        case 8: {
                            bitField |= 0x00000001;
                            firstValue = input.readInt32();
                            break;
                        }

                        case 16: {
                            bitField |= 0x00000002;
                            secondValue = input.readInt32();
                            break;
                        }
                        }
                    }

                    catch (ParseException2 e) {
                        // Lets the builder recover the partial message from the exception and
                        // merge it.
                        e.unfinishedMessage = this;
                        throw e;
                    }

                    catch (IOException e) {
                        ParseException2 exception = new ParseException2(e.getMessage());
                        exception.unfinishedMessage = this;
                        throw exception;
                    }
                }
            }

            finally {
                try {
                    cos.flush();
                }

                catch (IOException e) {
                }

                finally {
                    // Assigned even after a failure, so unknown fields skipped before the error
                    // are kept.
                    this.unknownFields = output.toUnknownFieldSet();
                }
            }
        }

        catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Only unknownFields is taken here; buildSecond fills values and bits afterwards.
     */
    public OtherIntPairMessage(VariantBuilder builder) {
        unknownFields = builder.unknownFields;
    }

    /**
     * Returns a variant-1 builder already holding the prototype's set values and unknown fields;
     * ComplexMessage uses it to merge a repeated field.
     */
    public static VariantBuilder newBuilder(OtherIntPairMessage prototype) {
        VariantBuilder builder = new VariantBuilder(1);
        builder.mergeSecond(prototype);
        return builder;
    }

    @Override
    public final Builder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public final Builder newBuilderForType() {
        return new VariantBuilder(1);
    }

    @Override
    public final void writeTo(CodedOutput output) {
        // Ensures memoizedSize is cached before output; the value is not used.
        getSerializedSize();

        if ((bitField & 0x00000001) == 0x00000001) {
            output.writeInt32(1, firstValue);
        }

        if ((bitField & 0x00000002) == 0x00000002) {
            output.writeInt32(2, secondValue);
        }

        output.writeUnknownFields(unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedInitialized;

        if (isInitialized == 1) {
            return true;
        }

        if (isInitialized == 0) {
            return false;
        }

        // Nothing to validate, so the first call caches 1.
        memoizedInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        // Computed once; later changes to fields or bits do not change the cached value.
        int size = memoizedSize;

        if (size != -1) {
            return size;
        }

        size = 0;

        if ((bitField & 0x00000001) == 0x00000001) {
            size += CodedOutput.computeInt32Size(1, firstValue);
        }

        if ((bitField & 0x00000002) == 0x00000002) {
            size += CodedOutput.computeInt32Size(2, secondValue);
        }

        size += unknownFields.size();
        memoizedSize = size;

        return size;
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T)thrown;
    }

    /**
     * Empty shared instance, recognized by identity in mergeSecond and skipped.
     */
    public static final OtherIntPairMessage DEFAULT_INSTANCE = new OtherIntPairMessage();
    static {
        DEFAULT_INSTANCE.firstValue = 0;
        DEFAULT_INSTANCE.secondValue = 0;
    }

}
