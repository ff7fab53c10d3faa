/*
 * Parses, sizes and writes a message of scalar, nested and repeated fields, plus extensions, in
 * the protobuf wire format. The parsing constructor switches on each tag, records presence in
 * bitField, and appends repeated values through add, copying a list only when its first element
 * arrives. It then freezes the lists and collects the unknown bytes. getSerializedSize caches the
 * total and the packed length of rows. writeTo calls it first, because it writes that cached
 * length as the prefix of field 11. isInitialized requires field 2 and checks every nested message
 * that is present.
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
import protocol.ParseException2;
import protocol.UnknownFieldSet;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A function of the metadata (a class's or package's functions: LayoutNode, ModifierSetData),
 * built by RequestBuilder: field 9 flags (value, default 6), 1 old flags (count, default 6), 2 name
 * (size, required), 3 return type (head), 7 its id (width), 4 type parameters (items), 5 receiver
 * type (tail), 8 its id (flags), 10 context receiver types (cells), 11 their ids (rows, packed),
 * 6 value parameters (columns), 30 type table (meta), 31 version requirements (entries), 32
 * contract (labels), and extension fields. The presence bits are RequestBuilder.buildPartial's.
 */
public final class CalcTask extends AbstractMessage {
    /**
     * Shared parser for nested CalcTask messages.
     */
    public static final Parser PARSER = new Parser(6);
    public static final CalcTask DEFAULT_INSTANCE = new CalcTask();
    /**
     * Presence bits: 1 value, 2 count, 4 size, 8 head, 16 width, 32 tail, 64 flags, 128 meta, 256
     * labels. The bit order differs from the field numbers.
     */
    public int bitField;
    /**
     * The default 6 stays when field 9 or field 1 is absent, but it is written only when the
     * matching bit is set.
     */
    public int value = 6;
    public int count = 6;
    public int size;
    public ConfigNode head = ConfigNode.defaultInstance;
    public int width;
    public List items = Collections.emptyList();
    public ConfigNode tail = ConfigNode.defaultInstance;
    public int flags;
    public List cells = Collections.emptyList();
    public List rows = Collections.emptyList();
    public List columns = Collections.emptyList();
    public TypeList meta = TypeList.DEFAULT_INSTANCE;
    public List entries = Collections.emptyList();
    public LabelList labels = LabelList.DEFAULT_INSTANCE;
    /**
     * Byte length of the packed rows payload, without tag or length prefix. Set by
     * getSerializedSize and read by writeTo.
     */
    public int rowsMemoizedSerializedSize = -1;
    public byte memoizedIsInitialized = -1;
    public int memoizedSerializedSize = -1;
    /**
     * Filled from the bytes that parseUnknownField copied, or from the builder.
     */
    public final UnknownFieldSet unknownFields;

    public CalcTask() {
        this.unknownFields = UnknownFieldSet.EMPTY;
    }

    public CalcTask(RequestBuilder builder) {
        super(builder);
        // The builder's unknown fields are taken over as they are.
        this.unknownFields = builder.unknownFields;
    }

    @SuppressWarnings("unchecked")
    public CalcTask(CodedInputStream input, ExtensionRegistry registry) throws ParseException2 {
        ByteOutputBuffer buffer = new ByteOutputBuffer();
        CodedOutput output = CodedOutput.newInstance(buffer, 1);
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                // Each tag is (field << 3) | wire type. For example, 26 is field 3,
                // length-delimited, and 72 is field 9 as a varint.
                switch (tag) {
                    case 0: done = true; break;
                    case 8: bitField |= 2; count = input.readInt32(); break;
                    case 16: bitField |= 4; size = input.readInt32(); break;
                    // A repeated field 3 is merged into the head read before rather than replacing
                    // it. The bit is set only after the read, so the first occurrence sees no
                    // previous value.
                    case 26: head = readType(input, registry, (bitField & 8) == 8 ? head : null); bitField |= 8; break;
                    case 34: items = add(items, input.readMessage(TypeArgument.ARG_TAG, registry)); break;
                    case 42: tail = readType(input, registry, (bitField & 32) == 32 ? tail : null); bitField |= 32; break;
                    case 50: columns = add(columns, input.readMessage(ItemMessage.PARSER, registry)); break;
                    case 56: bitField |= 16; width = input.readInt32(); break;
                    case 64: bitField |= 64; flags = input.readInt32(); break;
                    case 72: bitField |= 1; value = input.readInt32(); break;
                    case 82: cells = add(cells, input.readMessage(ConfigNode.scratchBuilder, registry)); break;
                    // Field 11 is accepted both unpacked (tag 88, one varint) and packed (tag 90,
                    // a length-prefixed run of varints).
                    case 88: rows = add(rows, input.readInt32()); break;
                    case 90: rows = readPacked(input, rows); break;
                    // A second field 30 replaces the first one; unlike head and tail, it is not
                    // merged.
                    case 242: meta = (TypeList) input.readMessage(TypeList.PARSER, registry); bitField |= 128; break;
                    // Field 31, like field 11, is accepted in both unpacked and packed form.
                    case 248: entries = add(entries, input.readInt32()); break;
                    case 250: entries = readPacked(input, entries); break;
                    case 258: labels = (LabelList) input.readMessage(LabelList.PARSER, registry); bitField |= 256; break;
                    default:
                        // Unknown and extension fields go through parseUnknownField with the
                        // registry. A false result ends parsing.
                        if (!parseUnknownField(input, output, registry, tag)) {
                            done = true;
                        }
                }
            }
        } catch (ParseException2 e) {
            e.unfinishedMessage = this;
            throw e;
        } catch (IOException e) {
            ParseException2 wrapped = new ParseException2(e.getMessage());
            wrapped.unfinishedMessage = this;
            throw wrapped;
        } finally {
            // Every list is wrapped unmodifiable, including the shared empty ones, even when
            // parsing failed.
            items = Collections.unmodifiableList(items);
            cells = Collections.unmodifiableList(cells);
            rows = Collections.unmodifiableList(rows);
            columns = Collections.unmodifiableList(columns);
            entries = Collections.unmodifiableList(entries);
            try {
                output.flush();
            } catch (IOException ignored) {
            } finally {
                // The inner finally block makes sure the final unknownFields is assigned even if
                // flushing throws.
                this.unknownFields = buffer.toUnknownFields();
            }
            makeImmutable();
        }
    }

    @SuppressWarnings("unchecked")
    private static List add(List list, Object element) {
        // An empty list is taken to be the shared immutable one and is replaced by an ArrayList. A
        // non-empty list is this parser's own list and grows in place. For example, adding A, then
        // B, gives [A] in a new list, and then [A, B] in that same list.
        List result = list.isEmpty() ? new ArrayList() : list;
        result.add(element);
        return result;
    }

    private static List readPacked(CodedInputStream input, List list) throws IOException {
        // Limits reads to the run's byte length, then pops back to the outer limit. A 3-byte run
        // holding 1 and 300 (one byte plus two) yields two elements.
        int limit = input.pushLimit(input.readInt32());
        while (input.getBytesUntilLimit() > 0) {
            list = add(list, input.readInt32());
        }
        input.popLimit(limit);
        return list;
    }

    private static ConfigNode readType(CodedInputStream input, ExtensionRegistry registry, ConfigNode previous) throws IOException {
        ConfigNode read = (ConfigNode) input.readMessage(ConfigNode.scratchBuilder, registry);
        // With no previous value, the new type is used as read. Otherwise the two are merged, and
        // buildPartial skips the initialization check.
        return previous == null ? read : ConfigNode.newBuilderFrom(previous).mergeFrom(read).buildPartial();
    }

    /** Whether the receiver type (field 5) is set. */
    public final boolean hasTail() {
        return (bitField & 32) == 32;
    }

    @Override
    public final boolean isInitialized() {
        if (memoizedIsInitialized != -1) {
            return memoizedIsInitialized == 1;
        }
        // Field 2 must be present. head, tail, meta and labels are checked only when their bits
        // are set, every element of the message lists is checked, and the inherited
        // isFieldsInitialized check comes last. The result is cached.
        boolean ok = (bitField & 4) == 4
                && ((bitField & 8) != 8 || head.isInitialized())
                && allInitialized(items)
                && (!hasTail() || tail.isInitialized())
                && allInitialized(cells)
                && allInitialized(columns)
                && ((bitField & 128) != 128 || meta.isInitialized())
                && ((bitField & 256) != 256 || labels.isInitialized())
                && isFieldsInitialized();
        memoizedIsInitialized = (byte) (ok ? 1 : 0);
        return ok;
    }

    private static boolean allInitialized(List list) {
        for (Object element : list) {
            // Each element must be a message; anything else fails the cast.
            if (!((protocol.AbstractFieldMessage) element).isInitialized()) return false;
        }
        return true;
    }

    @Override
    public final void writeTo(CodedOutput output) {
        // Must run before field 11 is written, because rowsMemoizedSerializedSize supplies its
        // length prefix.
        getSerializedSize();
        // Extension entries are written through TypedHolder after field 32 and before the unknown
        // fields.
        TypedHolder extensionWriter = new TypedHolder(this);
        // Fields are written in field-number order (1 to 11, then 30 to 32), not in bit order.
        if ((bitField & 2) == 2) output.writeInt32(1, count);
        if ((bitField & 4) == 4) output.writeInt32(2, size);
        if ((bitField & 8) == 8) output.writeMessage(3, head);
        for (Object item : items) output.writeMessage(4, (MessageLite) item);
        if (hasTail()) output.writeMessage(5, tail);
        for (Object column : columns) output.writeMessage(6, (MessageLite) column);
        if ((bitField & 16) == 16) output.writeInt32(7, width);
        if ((bitField & 64) == 64) output.writeInt32(8, flags);
        if ((bitField & 1) == 1) output.writeInt32(9, value);
        for (Object cell : cells) output.writeMessage(10, (MessageLite) cell);
        if (!rows.isEmpty()) {
            // 90 is field 11 with wire type 2: the packed ids after their byte length.
            output.writeRawVarint32(90);
            // Uses the cached payload length. If rows changed after sizing, the prefix would be
            // wrong.
            output.writeRawVarint32(rowsMemoizedSerializedSize);
            for (Object row : rows) output.writeInt32NoTag((Integer) row);
        }
        if ((bitField & 128) == 128) output.writeMessage(30, meta);
        // Field 31 is always written unpacked, one tag per value, even though parsing accepts both
        // forms.
        for (Object entry : entries) output.writeInt32(31, (Integer) entry);
        if ((bitField & 256) == 256) output.writeMessage(32, labels);
        extensionWriter.writeEntries(19000, output);
        output.writeUnknownFields(unknownFields);
    }

    @Override
    public final int getSerializedSize() {
        if (memoizedSerializedSize != -1) {
            return memoizedSerializedSize;
        }
        int total = 0;
        if ((bitField & 2) == 2) total += CodedOutput.computeInt32Size(1, count);
        if ((bitField & 4) == 4) total += CodedOutput.computeInt32Size(2, size);
        if ((bitField & 8) == 8) total += CodedOutput.computeMessageSize(3, head);
        for (Object item : items) total += CodedOutput.computeMessageSize(4, (MessageLite) item);
        if (hasTail()) total += CodedOutput.computeMessageSize(5, tail);
        for (Object column : columns) total += CodedOutput.computeMessageSize(6, (MessageLite) column);
        if ((bitField & 16) == 16) total += CodedOutput.computeInt32Size(7, width);
        if ((bitField & 64) == 64) total += CodedOutput.computeInt32Size(8, flags);
        if ((bitField & 1) == 1) total += CodedOutput.computeInt32Size(9, value);
        for (Object cell : cells) total += CodedOutput.computeMessageSize(10, (MessageLite) cell);
        int packed = 0;
        for (Object row : rows) packed += CodedOutput.computeInt32SizeNoTag((Integer) row);
        // Adds one tag byte for 90, the varint of the payload length, and the payload. For rows
        // [1, 300], packed is 1 + 2 = 3, and the total grows by 1 + 1 + 3 = 5.
        if (!rows.isEmpty()) total += 1 + CodedOutput.computeInt32SizeNoTag(packed) + packed;
        // Stored even when rows is empty. writeTo then skips field 11 and never reads it.
        rowsMemoizedSerializedSize = packed;
        if ((bitField & 128) == 128) total += CodedOutput.computeMessageSize(30, meta);
        for (Object entry : entries) total += CodedOutput.computeInt32Size(31, (Integer) entry);
        if ((bitField & 256) == 256) total += CodedOutput.computeMessageSize(32, labels);
        // Adds the size of the extension fields that writeTo emits through TypedHolder.
        total += computeFieldsSize();
        return memoizedSerializedSize = total + unknownFields.size();
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Builder newBuilderForType() {
        return RequestBuilder.newBuilder();
    }

    @Override
    public final Builder toBuilder() {
        RequestBuilder builder = RequestBuilder.newBuilder();
        // Copies every field of this message into a fresh RequestBuilder.
        builder.mergeFrom(this);
        return builder;
    }
}
