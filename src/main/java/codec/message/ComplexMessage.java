/*
 * Holds up to five nested int-pair messages, one IntPairMessage and four OtherIntPairMessage, and
 * converts them to and from a tagged byte stream. The parsing constructor reads tags until a zero
 * tag or a field skipField declines, fills each known field and sets its bit in bitField, and
 * keeps everything else as unknownFields. writeTo and getSerializedSize consult those same bits,
 * so only fields that were read or set are emitted. Size and initialization results are cached
 * after their first computation.
 */
package codec.message;

import app.callbacks.CodedOutput;
import app.message.Parser;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import protocol.ParseException2;
import protocol.UnknownFieldSet;

import java.io.IOException;

public final class ComplexMessage extends AbstractFieldMessage {

    public static final Parser parser = new Parser(26);

    /**
     * Fields the parser did not recognize, kept so writeTo can emit them again after the known
     * fields.
     */
    public final UnknownFieldSet unknownFields;

    /**
     * Presence bits: 0x1 through 0x10 mark firstMessage through fifthMessage as set; a clear bit
     * means the field is left out of writing and sizing even if its reference is non-null.
     */
    public int bitField;
    public IntPairMessage firstMessage;
    public OtherIntPairMessage secondMessage;
    public OtherIntPairMessage thirdMessage;
    public OtherIntPairMessage fourthMessage;
    public OtherIntPairMessage fifthMessage;

    /**
     * Cached isInitialized result: -1 not yet computed, 1 true, 0 false.
     */
    public byte memoizedInitialized = -1;

    public int memoizedSize = -1;

    /**
     * Empty message with no unknown fields; the five references stay null unless assigned, as the
     * DEFAULT_INSTANCE block does.
     */
    public ComplexMessage() {
        unknownFields = UnknownFieldSet.EMPTY;
    }

    public ComplexMessage(CodedInputStream input, ExtensionRegistry extensionRegistry) throws ParseException2 {

        try {
            // Every field starts at its type's default instance, so fields absent from the input
            // are not null after parsing.
            firstMessage = IntPairMessage.DEFAULT_INSTANCE;
            secondMessage = OtherIntPairMessage.DEFAULT_INSTANCE;
            thirdMessage = OtherIntPairMessage.DEFAULT_INSTANCE;
            fourthMessage = OtherIntPairMessage.DEFAULT_INSTANCE;
            fifthMessage = OtherIntPairMessage.DEFAULT_INSTANCE;

            // Unrecognized fields go into this buffer through cos and become unknownFields once
            // parsing stops.
            ByteOutputBuffer output = new ByteOutputBuffer();
            CodedOutput cos = CodedOutput.newInstance(output, 1);

            boolean done = false;

            try {
                while (!done) {
                    try {
                        int tag = input.readTag();

                        // Case values pair with the field numbers writeTo uses: 10, 18, 26, 34 and
                        // 42 fill fields 1 to 5. Tag 0 ends parsing; any other tag goes to
                        // skipField, and a false return from it also ends parsing.
                        switch (tag) {
                        case 0:
                            done = true;
                            break;

                        default: {
                            if (!input.skipField(tag, cos)) {
                                done = true;
                            }

                            break;
                        }

                        case 10: {
                            VariantBuilder builder = null;

                            // If field 1 was already read, the earlier value is merged with the
                            // new one instead of replaced: values the new copy sets win, the rest
                            // keep the old ones. Example: earlier firstValue 3, later only
                            // secondValue 7, gives firstValue 3 and secondValue 7.
                            if ((bitField & 0x00000001) == 0x00000001) {
                                builder = new VariantBuilder(0);
                                builder.mergeFirst(firstMessage);
                            }

                            firstMessage = (IntPairMessage)input.readMessage(IntPairMessage.parser, extensionRegistry);

                            if (builder != null) {
                                builder.mergeFirst(firstMessage);
                                firstMessage = builder.buildFirst();
                            }

                            bitField |= 0x00000001;

                            break;
                        }

                        case 18: {
                            VariantBuilder builder = null;

                            // Same repeat handling for the OtherIntPairMessage fields, using a
                            // variant-1 builder seeded with the earlier value.
                            if ((bitField & 0x00000002) == 0x00000002) {
                                builder = OtherIntPairMessage.newBuilder(secondMessage);
                            }

                            secondMessage = (OtherIntPairMessage)input.readMessage(OtherIntPairMessage.parser, extensionRegistry);

                            if (builder != null) {
                                builder.mergeSecond(secondMessage);
                                secondMessage = builder.buildSecond();
                            }

                            bitField |= 0x00000002;

                            break;
                        }

                        case 26: {
                            VariantBuilder builder = null;

                            if ((bitField & 0x00000004) == 0x00000004) {
                                builder = OtherIntPairMessage.newBuilder(thirdMessage);
                            }

                            thirdMessage = (OtherIntPairMessage)input.readMessage(OtherIntPairMessage.parser, extensionRegistry);

                            if (builder != null) {
                                builder.mergeSecond(thirdMessage);
                                thirdMessage = builder.buildSecond();
                            }

                            bitField |= 0x00000004;

                            break;
                        }

                        case 34: {
                            VariantBuilder builder = null;

                            if ((bitField & 0x00000008) == 0x00000008) {
                                builder = OtherIntPairMessage.newBuilder(fourthMessage);
                            }

                            fourthMessage = (OtherIntPairMessage)input.readMessage(OtherIntPairMessage.parser, extensionRegistry);

                            if (builder != null) {
                                builder.mergeSecond(fourthMessage);
                                fourthMessage = builder.buildSecond();
                            }

                            bitField |= 0x00000008;

                            break;
                        }

                        case 42: {
                            VariantBuilder builder = null;

                            if ((bitField & 0x00000010) == 0x00000010) {
                                builder = OtherIntPairMessage.newBuilder(fifthMessage);
                            }

                            fifthMessage = (OtherIntPairMessage)input.readMessage(OtherIntPairMessage.parser, extensionRegistry);

                            if (builder != null) {
                                builder.mergeSecond(fifthMessage);
                                fifthMessage = builder.buildSecond();
                            }

                            bitField |= 0x00000010;

                            break;
                        }
                        }
                    }

                    catch (ParseException2 e) {
                        // The partly filled message rides on the exception so a caller can merge
                        // what was read before the failure.
                        e.unfinishedMessage = this;
                        throw e;
                    }

                    catch (IOException e) {
                        // Other I/O failures are wrapped in ParseException2 so callers handle one
                        // exception type, still carrying the partial message.
                        ParseException2 exception = new ParseException2(e.getMessage());
                        exception.unfinishedMessage = this;
                        throw exception;
                    }
                }
            }

            finally {
                try {
                    // Runs on success and failure alike; a flush failure is ignored so
                    // unknownFields is still assigned from whatever reached the buffer.
                    cos.flush();
                }

                catch (IOException e) {
                }

                finally {
                    this.unknownFields = output.toUnknownFieldSet();
                }
            }
        }

        catch (Throwable thrown) {
            // rethrow passes the original exception object through unchanged, so a ParseException2
            // or unchecked error is not wrapped again.
            throw rethrow(thrown);
        }
    }

    /**
     * Takes only unknownFields from the builder; bitField and the five references keep their Java
     * defaults here.
     */
    public ComplexMessage(AttributeBuilder builder) {
        unknownFields = builder.unknownFields;
    }

    @Override
    public final Builder toBuilder() {
        AttributeBuilder builder = AttributeBuilder.newInstance();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final Builder newBuilderForType() {
        return AttributeBuilder.newInstance();
    }

    @Override
    public final void writeTo(CodedOutput output) {
        // Called for its side effect of filling memoizedSize before any field is written; the
        // returned size is not used here.
        getSerializedSize();

        // Fields go out in ascending number, 1 to 5, each only when its presence bit is set,
        // followed by the preserved unknown fields.
        if ((bitField & 0x00000001) == 0x00000001) {
            output.writeMessage(1, firstMessage);
        }

        if ((bitField & 0x00000002) == 0x00000002) {
            output.writeMessage(2, secondMessage);
        }

        if ((bitField & 0x00000004) == 0x00000004) {
            output.writeMessage(3, thirdMessage);
        }

        if ((bitField & 0x00000008) == 0x00000008) {
            output.writeMessage(4, fourthMessage);
        }

        if ((bitField & 0x00000010) == 0x00000010) {
            output.writeMessage(5, fifthMessage);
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

        // No field here needs checking, so an unset cache (-1) resolves to 1 and true; a stored 0
        // is still reported as false.
        memoizedInitialized = 1;
        return true;
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks the size as not yet computed; once stored, the cached size is returned even if
        // fields or bits change afterwards.
        int size = memoizedSize;

        if (size != -1) {
            return size;
        }

        size = 0;

        // Only fields whose presence bit is set contribute, plus the unknown fields, matching
        // exactly what writeTo emits.
        if ((bitField & 0x00000001) == 0x00000001) {
            size += CodedOutput.computeMessageSize(1, firstMessage);
        }

        if ((bitField & 0x00000002) == 0x00000002) {
            size += CodedOutput.computeMessageSize(2, secondMessage);
        }

        if ((bitField & 0x00000004) == 0x00000004) {
            size += CodedOutput.computeMessageSize(3, thirdMessage);
        }

        if ((bitField & 0x00000008) == 0x00000008) {
            size += CodedOutput.computeMessageSize(4, fourthMessage);
        }

        if ((bitField & 0x00000010) == 0x00000010) {
            size += CodedOutput.computeMessageSize(5, fifthMessage);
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
     * Shared empty message: its fields point at the nested default instances but bitField stays 0,
     * so none of them is written or counted in the size.
     */
    public static final ComplexMessage DEFAULT_INSTANCE = new ComplexMessage();
    static {
        DEFAULT_INSTANCE.firstMessage = IntPairMessage.DEFAULT_INSTANCE;
        DEFAULT_INSTANCE.secondMessage = OtherIntPairMessage.DEFAULT_INSTANCE;
        DEFAULT_INSTANCE.thirdMessage = OtherIntPairMessage.DEFAULT_INSTANCE;
        DEFAULT_INSTANCE.fourthMessage = OtherIntPairMessage.DEFAULT_INSTANCE;
        DEFAULT_INSTANCE.fifthMessage = OtherIntPairMessage.DEFAULT_INSTANCE;
    }

}
