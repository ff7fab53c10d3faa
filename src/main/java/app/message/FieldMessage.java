/*
 * Holds one protobuf-style message with eleven numbered fields and turns it to and from the wire
 * format. The parsing constructor reads tags until the input ends, stores each known field and
 * sets its bit in presenceBits, and keeps unknown tags as raw bytes. writeTo and getSerializedSize
 * both walk the same presence bits and write fields in ascending field number. The size is
 * memoized in memoizedSize and the isInitialized result is cached in initialized, so the message
 * is expected to stay unchanged once it is built.
 */
package app.message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FieldMessage extends protocol.AbstractFieldMessage {

    /**
     * Shared empty message, created in the static block with the values set by reset and no
     * presence bits.
     */
    public static final FieldMessage defaultInstance;
    /**
     * Parser used for each element of the repeated field 9 while parsing.
     */
    public static final Parser repeatedTagInfo = new Parser(2);
    /**
     * Cached isInitialized result: -1 means not yet checked, 0 means false and 1 means true.
     */
    public byte initialized;
    public List entries;
    /**
     * -1 until getSerializedSize first runs; after that it is returned without recomputing.
     */
    public int memoizedSize;
    public Annotation2 nested;
    public double ratio;
    public final protocol.UnknownFieldSet unknownFields;
    public int count;
    /**
     * One bit per optional field: 1 valueType, 2 sequence, 4 scale, 8 ratio, 16 index, 32 level,
     * 64 kind, 128 nested, 256 priority (field 11) and 512 count (field 10).
     */
    public int presenceBits;
    public int priority;
    public int level;
    public ValueKind valueType;
    public long sequence;
    public int kind;
    public int index;
    public float scale;

    @Override
    public final void writeTo(app.callbacks.CodedOutput output) {
        // Computes and caches the size first, so the memoized size is in place before any bytes
        // are written.
        this.getSerializedSize();
        if ((this.presenceBits & 1) == 1) {
            output.writeEnum(1, this.valueType.number);
        }

        long value;
        if ((this.presenceBits & 2) == 2) {
            value = this.sequence;
            // Wire type 0 is a varint; the zigzag step keeps small negative values short, for
            // example -1 maps to 1 and 1 maps to 2.
            output.writeTag(2, 0);
            // zigzag encoding
            output.writeUInt64NoTag(value << 1 ^ value >> 63);
        }

        if ((this.presenceBits & 4) == 4) {
            float scaleValue = this.scale;
            // Wire type 5 is a fixed 4-byte value; the raw bits keep the float exactly, NaN
            // payloads included.
            output.writeTag(3, 5);
            output.writeFixed32NoTag(Float.floatToRawIntBits(scaleValue));
        }

        if ((this.presenceBits & 8) == 8) {
            double ratioValue = this.ratio;
            // Wire type 1 is a fixed 8-byte value, written from the raw bits of the double.
            output.writeTag(4, 1);
            output.writeFixed64NoTag(Double.doubleToRawLongBits(ratioValue));
        }

        if ((this.presenceBits & 16) == 16) {
            output.writeInt32(5, this.index);
        }

        if ((this.presenceBits & 32) == 32) {
            output.writeInt32(6, this.level);
        }

        if ((this.presenceBits & 64) == 64) {
            output.writeInt32(7, this.kind);
        }

        if ((this.presenceBits & 128) == 128) {
            output.writeMessage(8, this.nested);
        }

        // The repeated field has no presence bit; each element is written as its own field 9
        // record, and an empty list writes nothing.
        for (int i = 0; i < this.entries.size(); ++i) {
            output.writeMessage(9, (proto.MessageLite) this.entries.get(i));
        }

        // Field 10 uses bit 512 and field 11 uses bit 256, so the bits do not follow field order,
        // but the writes still come out in ascending field number.
        if ((this.presenceBits & 512) == 512) {
            output.writeInt32(10, this.count);
        }

        if ((this.presenceBits & 256) == 256) {
            output.writeInt32(11, this.priority);
        }
        // Unknown fields kept from parsing are written last, unchanged.
        output.writeUnknownFields(this.unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte state = this.initialized;
        if (state == 1) {
            return true;
        } else if (state == 0) {
            return false;
        } else if ((this.presenceBits & 128) == 128 && !this.nested.isInitialized()) {
            this.initialized = 0;
            return false;
        } else {
            // A single uninitialized entry makes the whole message uninitialized, and that result
            // is cached as 0.
            for (int i = 0; i < this.entries.size(); ++i)
                if (!((FieldMessage) this.entries.get(i)).isInitialized()) {
                    this.initialized = 0;
                    return false;
                }

            this.initialized = 1;
            return true;
        }
    }

    @Override
    public final int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            // Sizes are summed in the same order and under the same bit tests as writeTo, so the
            // two must be changed together.
            size = (this.presenceBits & 1) == 1 ? app.callbacks.CodedOutput.computeEnumSize(1, this.valueType.number) : 0;
            long value;
            if ((this.presenceBits & 2) == 2) {
                value = this.sequence;
                size += app.callbacks.CodedOutput.computeTagSize(2) + app.callbacks.CodedOutput.computeUInt64SizeNoTag(value << 1 ^ value >> 63);
            }

            if ((this.presenceBits & 4) == 4) {
                // A fixed32 adds 4 payload bytes to the tag; field 3 has a one-byte tag, so this
                // adds 5 bytes.
                size += app.callbacks.CodedOutput.computeTagSize(3) + 4;
            }

            if ((this.presenceBits & 8) == 8) {
                // A fixed64 adds 8 payload bytes, so field 4 costs 9 bytes in total.
                size += app.callbacks.CodedOutput.computeTagSize(4) + 8;
            }

            if ((this.presenceBits & 16) == 16) {
                size += app.callbacks.CodedOutput.computeInt32Size(5, this.index);
            }

            if ((this.presenceBits & 32) == 32) {
                size += app.callbacks.CodedOutput.computeInt32Size(6, this.level);
            }

            if ((this.presenceBits & 64) == 64) {
                size += app.callbacks.CodedOutput.computeInt32Size(7, this.kind);
            }

            if ((this.presenceBits & 128) == 128) {
                size += app.callbacks.CodedOutput.computeMessageSize(8, this.nested);
            }

            for (int i = 0; i < this.entries.size(); ++i) {
                size += app.callbacks.CodedOutput.computeMessageSize(9, (proto.MessageLite) this.entries.get(i));
            }

            if ((this.presenceBits & 512) == 512) {
                size += app.callbacks.CodedOutput.computeInt32Size(10, this.count);
            }

            if ((this.presenceBits & 256) == 256) {
                size += app.callbacks.CodedOutput.computeInt32Size(11, this.priority);
            }

            // The raw unknown-field bytes count toward the size because writeTo writes them too.
            size += this.unknownFields.size();
            this.memoizedSize = size;
            return size;
        }
    }

    /**
     * Sets every field to its default but leaves presenceBits and the caches alone; its callers
     * are the parsing constructor and the static block, which both use fresh objects whose bits
     * are still zero.
     */
    public final void reset() {
        this.valueType = ValueKind.BYTE;
        this.sequence = 0L;
        this.scale = 0.0F;
        this.ratio = 0.0;
        this.index = 0;
        this.level = 0;
        this.kind = 0;
        this.nested = Annotation2.DEFAULT_INSTANCE;
        this.entries = Collections.emptyList();
        this.priority = 0;
        this.count = 0;
    }

    public FieldMessage(Field builder) {
        // Only the unknown fields come from the builder here; -1 marks both caches as not yet
        // computed.
        this.initialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = builder.unknownFields;
    }

    public FieldMessage() {
        this.initialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = protocol.UnknownFieldSet.EMPTY;
    }

    @Override
    public final protocol.Builder toBuilder() {
        // Starts a new builder and copies this message into it, so changes to the builder never
        // reach this instance.
        Field builder = Field.create();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final protocol.Builder newBuilderForType() {
        return Field.create();
    }

    /**
     * Parses fields until tag 0 or until skipField reports the end; a tag is fieldNumber * 8 +
     * wireType, so 8 is field 1 as a varint, 29 is field 3 as fixed32 and 66 is field 8
     * length-delimited.
     */
    public FieldMessage(protocol.CodedInputStream input, proto.ExtensionRegistry registry) throws protocol.ParseException2 {
        this.initialized = -1;
        this.memoizedSize = -1;
        // reset runs first so that every field absent from the input keeps its default.
        this.reset();
        int mutableBits = 0;
        protocol.ByteOutputBuffer unknownFieldsBuffer = new protocol.ByteOutputBuffer();
        // Unknown fields are written into this buffer and turned into unknownFields when parsing
        // ends.
        app.callbacks.CodedOutput unknownFieldsOutput = app.callbacks.CodedOutput.newInstance(unknownFieldsBuffer, 1);
        int done = 0;

        try {
            while (done == 0) {
                try {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = 1;
                            break;
                        case 8:
                            int enumNumber = input.readInt32();
                            ValueKind parsedKind = ValueKind.forNumber(enumNumber);
                            // An enum number with no ValueKind is kept as unknown-field bytes, tag
                            // and value both; its presence bit stays clear, so valueType keeps the
                            // BYTE default.
                            if (parsedKind == null) {
                                unknownFieldsOutput.writeRawVarint32(tag);
                                unknownFieldsOutput.writeRawVarint32(enumNumber);
                            } else {
                                this.presenceBits |= 1;
                                this.valueType = parsedKind;
                            }
                            break;
                        case 16:
                            this.presenceBits |= 2;
                            // Reverses the zigzag mapping; for example a raw value of 3 gives (3
                            // >>> 1) ^ -1, which is -2.
                            long rawSequence = input.readRawVarint64();
                            // zigzag decoding
                            this.sequence = rawSequence >>> 1 ^ -(rawSequence & 1L);
                            break;
                        case 29:
                            this.presenceBits |= 4;
                            this.scale = Float.intBitsToFloat(input.readRawLittleEndian32());
                            break;
                        case 33:
                            this.presenceBits |= 8;
                            this.ratio = Double.longBitsToDouble(input.readRawLittleEndian64());
                            break;
                        case 40:
                            this.presenceBits |= 16;
                            this.index = input.readInt32();
                            break;
                        case 48:
                            this.presenceBits |= 32;
                            this.level = input.readInt32();
                            break;
                        case 56:
                            this.presenceBits |= 64;
                            this.kind = input.readInt32();
                            break;
                        case 66:
                            // an already present nested message is merged with the newly read one
                            VariantBuilder nestedBuilder;
                            if ((this.presenceBits & 128) == 128) {
                                // An empty-list builder seeded with the old nested value; after
                                // the new value is read it is merged on top, so the old value goes
                                // in first and the new one second.
                                nestedBuilder = new VariantBuilder(0);
                                nestedBuilder.value = Collections.emptyList();
                                nestedBuilder.mergeFrom(this.nested);
                            } else {
                                nestedBuilder = null;
                            }

                            this.nested = (Annotation2) input.readMessage(Annotation2.PARSER, registry);
                            if (nestedBuilder != null) {
                                nestedBuilder.mergeFrom(this.nested);
                                this.nested = nestedBuilder.buildSingle();
                            }

                            this.presenceBits |= 128;
                            break;
                        case 74:
                            // The first entry swaps the shared empty list for a fresh ArrayList;
                            // mutableBits is local, and its bit 256 has nothing to do with bit 256
                            // of presenceBits.
                            if ((mutableBits & 256) != 256) {
                                this.entries = new ArrayList();
                                mutableBits |= 256;
                            }
                            this.entries.add(input.readMessage(repeatedTagInfo, registry));
                            break;
                        case 80:
                            this.presenceBits |= 512;
                            this.count = input.readInt32();
                            break;
                        case 88:
                            this.presenceBits |= 256;
                            this.priority = input.readInt32();
                            break;
                        default:
                            // skipField copies the unrecognized field into unknownFieldsOutput;
                            // when it returns false the loop stops.
                            if (input.skipField(tag, unknownFieldsOutput)) {
                                break;
                            }
                            done = 1;
                            break;
                    }
                } catch (protocol.ParseException2 e) {
                    // The partly parsed message is attached to the exception so a caller can still
                    // merge the fields read so far.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException e) {
                    protocol.ParseException2 parseException = new protocol.ParseException2(e.getMessage());
                    parseException.unfinishedMessage = this;
                    throw parseException;
                }
            }
        } finally {
            // This runs after failures too, so even a partial message ends with a read-only
            // entries list and its collected unknown fields.
            if ((mutableBits & 256) == 256) {
                this.entries = Collections.unmodifiableList(this.entries);
            }

            try {
                // A failure to flush is ignored, and the inner finally still builds unknownFields
                // from whatever was buffered.
                unknownFieldsOutput.flush();
            } catch (IOException e) {
            } finally {
                this.unknownFields = unknownFieldsBuffer.build();
            }
        }
    }

    static {
        defaultInstance = new FieldMessage();
        defaultInstance.reset();
    }
}
