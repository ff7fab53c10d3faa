/*
 * Holds one record with two version numbers, a data field that is text or bytes, a ClassIdMode
 * encoding and two int lists, and reads it from and writes it to a tagged varint wire format. The
 * parsing constructor fills the fields tag by tag and sets a presence bit for each optional field
 * it sees. getSerializedSize computes and caches the total size and the packed list lengths, and
 * writeTo depends on those cached lengths when it writes the record. Both writeTo and
 * getSerializedSize replace a String in data with its UTF-8 bytes, so data changes type after the
 * first size or write call.
 */
package codec.message;

import app.callbacks.CodedOutput;
import app.message.Parser;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import runtime.MismatchCallbackException;
import protocol.UnknownFieldSet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Attribute extends AbstractFieldMessage {
    /**
     * Sequence passes this to readMessage when it parses each of its item entries.
     */
    public static final Parser KIND_TYPE = new Parser(28);

    /**
     * Shared empty record built in the static block below. Its presence stays 0, so writeTo writes
     * none of its scalar fields or data, and both lists are empty, which leaves only its unknown
     * fields on the wire.
     */
    public static final Attribute DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Attribute();
        Attribute inst = DEFAULT_INSTANCE;
        inst.majorVersion = 1;
        inst.minorVersion = 0;
        inst.data = "";
        inst.encoding = ClassIdMode.NONE;
        inst.indexes = Collections.emptyList();
        inst.codes = Collections.emptyList();
    }

    /**
     * Copies only the builder's unknown fields; every other field keeps its Java default here (0,
     * null, presence 0).
     */
    public Attribute(MergingBuilder builder) {
        this.unknownFields = builder.unknownFields;
    }

    /**
     * Field 1, written only when presence bit 0x1 is set.
     */
    public int majorVersion;

    /**
     * Field 2, written only when presence bit 0x2 is set.
     */
    public int minorVersion;

    // Either a String or the UTF-8 bytes it was converted to.
    public Object data;

    /**
     * Field 3, written as its value number only when presence bit 0x8 is set.
     */
    public ClassIdMode encoding;

    /**
     * Field 4 as Integers, always written packed under tag 34 (field 4 with wire type 2); the
     * parser also accepts single entries under tag 32.
     */
    public List indexes;
    /**
     * Byte length of the packed indexes payload, set by getSerializedSize and read by writeTo; it
     * stays -1 until the first size computation.
     */
    public int indexesPayloadSize = -1;

    /**
     * Field 5 as Integers, written packed under tag 42; the parser also accepts single entries
     * under tag 40.
     */
    public List codes;
    /**
     * Byte length of the packed codes payload, cached the same way as indexesPayloadSize.
     */
    public int codesPayloadSize = -1;

    /**
     * Marks which optional fields were present: 0x1 majorVersion, 0x2 minorVersion, 0x4 data, 0x8
     * encoding. The lists have no bit and are written whenever they are non-empty.
     */
    public int presence;

    @Override
    public final Builder toBuilder() {
        // Seeds a fresh builder from this record through mergeFrom.
        MergingBuilder builder = MergingBuilder.newInstance();
        builder.mergeFrom(this);
        return builder;
    }

    /**
     * Writes fields in number order 1, 2, 3, then the two lists, then data as field 6, and finally
     * the raw unknown-field bytes.
     */
    @Override
    public final void writeTo(CodedOutput codedStream) {
        // Computes and caches the packed list sizes used below.
        int ignored = getSerializedSize();

        if ((presence & 0x1) == 0x1) {
            codedStream.writeInt32(1, majorVersion);
        }
        if ((presence & 0x2) == 0x2) {
            codedStream.writeInt32(2, minorVersion);
        }
        if ((presence & 0x8) == 0x8) {
            codedStream.writeEnum(3, encoding.value);
        }
        // Packed form: tag 34, the cached payload length, then each value without a tag. For [1,
        // 300] that is 34, then 3, then one byte for 1 and two bytes for 300.
        if (indexes.size() > 0) {
            codedStream.writeRawVarint32(34);
            codedStream.writeRawVarint32(indexesPayloadSize);
        }
        for (int i = 0; i < indexes.size(); i++) {
            codedStream.writeInt32NoTag((Integer) indexes.get(i));
        }
        if (codes.size() > 0) {
            codedStream.writeRawVarint32(42);
            codedStream.writeRawVarint32(codesPayloadSize);
        }
        for (int i = 0; i < codes.size(); i++) {
            codedStream.writeInt32NoTag((Integer) codes.get(i));
        }
        if ((presence & 0x4) == 0x4) {
            UnknownFieldSet bytes;
            // A String is encoded once and the bytes are stored back into data, so later calls
            // skip the encoding.
            if (this.data instanceof String) {
                String str = (String) this.data;
                try {
                    bytes = UnknownFieldSet.copyFrom(str.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("UTF-8 not supported?", e);
                }
                this.data = bytes;
            } else {
                bytes = (UnknownFieldSet) this.data;
            }

            // Field 6 with wire type 2, matching tag 50 in the parser, followed by the byte count
            // as a varint and then the bytes.
            codedStream.writeTag(6, 2);
            codedStream.writeRawVarint32(bytes.size());
            codedStream.writeRawBytes(bytes);
        }

        // Unknown fields are written out unchanged, including enum values that the parser could
        // not map.
        codedStream.writeRawBytes(unknownFields);
    }

    /**
     * Cached answer of isInitialized: -1 means not yet checked, 1 means true, 0 means false.
     */
    public byte initialized = -1;

    /**
     * No field is checked, so the first call stores 1 and returns true; a stored 0 makes it return
     * false.
     */
    @Override
    public final boolean isInitialized() {
        byte isInit = initialized;
        if (isInit == 1) {
            return true;
        }
        if (isInit == 0) {
            return false;
        }

        initialized = 1;
        return true;
    }

    /**
     * Cached result of getSerializedSize, -1 until computed. It is never reset, so fields must not
     * change after the first size or write call, or writeTo will use stale lengths.
     */
    public int memoizedSize = -1;

    /**
     * Sums tag and value sizes for each present scalar, each non-empty packed list and data, then
     * adds the unknown-field bytes.
     */
    @Override
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        if ((presence & 0x1) == 0x1) {
            size += CodedOutput.computeInt32Size(1, majorVersion);
        }
        if ((presence & 0x2) == 0x2) {
            size += CodedOutput.computeInt32Size(2, minorVersion);
        }
        if ((presence & 0x8) == 0x8) {
            size += CodedOutput.computeEnumSize(3, encoding.value);
        }
        {
            // A packed list costs its value bytes plus one tag byte plus the varint length. For
            // indexes [1, 300], dataSize is 3 and the list adds 3 + 1 + 1 = 5. The payload length
            // is stored even for an empty list, where it is 0.
            int dataSize = 0;
            for (int i = 0; i < indexes.size(); i++) {
                dataSize += CodedOutput.computeInt32SizeNoTag(
                        (Integer) indexes.get(i));
            }
            size += dataSize;
            if (!indexes.isEmpty()) {
                size += 1;
                size += CodedOutput.computeInt32SizeNoTag(dataSize);
            }
            indexesPayloadSize = dataSize;
        }
        {
            int dataSize = 0;
            for (int i = 0; i < codes.size(); i++) {
                dataSize += CodedOutput.computeInt32SizeNoTag(
                        (Integer) codes.get(i));
            }
            size += dataSize;
            if (!codes.isEmpty()) {
                size += 1;
                size += CodedOutput.computeInt32SizeNoTag(dataSize);
            }
            codesPayloadSize = dataSize;
        }
        // Uses the same String-to-bytes conversion as writeTo, so whichever of the two runs first
        // does the encoding.
        if ((presence & 0x4) == 0x4) {
            UnknownFieldSet bytes;
            if (this.data instanceof String) {
                String str = (String) this.data;
                try {
                    bytes = UnknownFieldSet.copyFrom(str.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException("UTF-8 not supported?", e);
                }
                this.data = bytes;
            } else {
                bytes = (UnknownFieldSet) this.data;
            }

            // Example: a 3-byte data value adds 1 tag byte, 1 length byte and 3 bytes, 5 in all.
            int tagSize = CodedOutput.computeTagSize(6);
            int bytesSize = CodedOutput.computeRawVarint32Size(bytes.size());
            size += bytes.size() + bytesSize + tagSize;
        }
        size += unknownFields.size();
        memoizedSize = size;
        return size;
    }

    /**
     * Raw unknown-field bytes, set by each constructor and appended at the end of writeTo.
     */
    public final UnknownFieldSet unknownFields;

    @Override
    public final Builder newBuilderForType() {
        return MergingBuilder.newInstance();
    }

    public Attribute() {
        this.unknownFields = UnknownFieldSet.DEFAULT_INSTANCE;
    }

    /**
     * Parses fields until tag 0 or until parseUnknownField returns false. Defaults are applied
     * first, so fields not on the wire read as majorVersion 1, minorVersion 0, empty data, NONE
     * and empty lists.
     */
    public Attribute(CodedInputStream input) throws MismatchCallbackException {
        majorVersion = 1;
        minorVersion = 0;
        data = "";
        encoding = ClassIdMode.NONE;
        indexes = Collections.emptyList();
        codes = Collections.emptyList();

        // Bits 0x10 and 0x20 record that indexes or codes was replaced by a fresh ArrayList during
        // this parse, so later entries are appended instead of starting a new list.
        int mutable_bitField0_ = 0;
        ByteOutputBuffer unknownFieldsOutput = new ByteOutputBuffer();
        CodedOutput unknownFieldsCodedOutput = CodedOutput.newInstance(unknownFieldsOutput, 1);
        boolean done = false;
        try {
            while (!done) {
                // Each tag is the field number times 8 plus the wire type. 8, 16 and 24 are
                // varints for fields 1 to 3, 32 and 40 are single list entries, 34 and 42 are
                // packed lists, and 50 is the data bytes.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;

                    case 8:
                        presence |= 0x1;
                        majorVersion = input.readInt32();
                        break;

                    case 16:
                        presence |= 0x2;
                        minorVersion = input.readInt32();
                        break;

                    case 24: {
                        // Only 0, 1 and 2 map to a ClassIdMode. Any other value leaves encoding
                        // and presence bit 0x8 unchanged.
                        int rawValue = input.readInt32();
                        ClassIdMode value = null;
                        switch (rawValue) {

                            case 0:
                                value = ClassIdMode.NONE;
                                break;
                            case 1:
                                value = ClassIdMode.INTERNAL_TO_CLASS_ID;
                                break;
                            case 2:
                                value = ClassIdMode.DESC_TO_CLASS_ID;
                                break;
                        }
                        if (value == null) {
                            // Unrecognized values are kept as unknown fields.
                            unknownFieldsCodedOutput
                                    .writeRawVarint32(tag);
                            unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                        } else {
                            presence |= 0x8;
                            encoding = value;
                        }
                        break;
                    }

                    // One unpacked entry. Repeated occurrences, mixed with packed runs, accumulate
                    // in the same list.
                    case 32: {
                        if ((mutable_bitField0_
                                & 0x10) != 16) {
                            indexes = new ArrayList();
                            mutable_bitField0_
                                    |= 0x10;
                        }
                        indexes.add(input.readInt32());
                        break;
                    }

                    case 34: {
                        // Packed run: the pushed limit confines readInt32 to the declared length,
                        // and popLimit restores the outer limit. A zero-length run allocates
                        // nothing and leaves the list as it was.
                        int length = input.readInt32();
                        int limit = input.pushLimit(length);
                        if (((mutable_bitField0_
                                & 0x10) != 16)
                                && input.getBytesUntilLimit() > 0) {
                            indexes = new ArrayList();
                            mutable_bitField0_
                                    |= 0x10;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            indexes.add(input.readInt32());
                        }
                        input.popLimit(limit);
                        break;
                    }

                    case 40: {
                        if ((mutable_bitField0_
                                & 0x20) != 32) {
                            codes = new ArrayList();
                            mutable_bitField0_
                                    |= 0x20;
                        }
                        codes.add(input.readInt32());
                        break;
                    }

                    case 42: {
                        int length = input.readInt32();
                        int limit = input.pushLimit(length);
                        if (((mutable_bitField0_
                                & 0x20) != 32)
                                && input.getBytesUntilLimit() > 0) {
                            codes = new ArrayList();
                            mutable_bitField0_
                                    |= 0x20;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            codes.add(input.readInt32());
                        }
                        input.popLimit(limit);
                        break;
                    }

                    case 50: {
                        // A later tag 50 replaces an earlier one, so the last occurrence wins.
                        UnknownFieldSet bytes = UnknownFieldSet.copyFrom(input.readBytes());
                        presence |= 0x4;
                        data = bytes;
                        break;
                    }

                    default:
                        // parseUnknownField copies the field into the unknown-field buffer; a
                        // false return ends the loop.
                        if (!input.parseUnknownField(tag, unknownFieldsCodedOutput)) {
                            done = true;
                        }
                        break;
                }
            }
        } catch (MismatchCallbackException e) {
            // The partly filled record is attached so a caller can merge what was read before the
            // failure.
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException ex) {
            // Any IOException is rethrown as a MismatchCallbackException with the same message and
            // the partial record.
            MismatchCallbackException e = new MismatchCallbackException(ex.getMessage());
            e.unfinishedMessage = this;
            throw e;
        } finally {
            // Runs on success and on failure alike. Only lists allocated in this parse are wrapped
            // read-only; untouched lists are still the shared empty list.
            if (((mutable_bitField0_ & 0x10)
                    == 16)) {
                indexes = Collections.unmodifiableList(this.indexes);
            }
            if ((mutable_bitField0_
                    & 0x20) == 32) {
                codes = Collections.unmodifiableList(this.codes);
            }
            try {
                unknownFieldsCodedOutput.flush();
            } catch (IOException e) {
                // Keep whatever unknown fields were buffered.
            } finally {
                this.unknownFields = unknownFieldsOutput.build();
            }
        }
    }

}
