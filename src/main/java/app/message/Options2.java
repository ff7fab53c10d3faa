/*
 * Holds a message with three int32 fields, a Tristate enum, a nested ConfigNode and two repeated
 * message lists, tracking presence of the five single fields in hasBits. It is created by parsing
 * a CodedInputStream in the two-argument constructor, or by OptionsBuilder.buildPartial through
 * the builder constructor, which then assigns the fields directly. getSerializedSize and
 * isInitialized cache their results in memoizedSize and memoizedInitialized, and writeTo computes
 * the size before writing. Fields it does not recognise while parsing are kept as unknown fields
 * and written back after the known ones.
 */
package app.message;

import app.callbacks.CodedOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Options2 extends protocol.AbstractFieldMessage {
    /**
     * Parser passed to readMessage for each element read into items and extras.
     */
    public static final Parser DEFAULT_DESCRIPTOR = new Parser(8);

    /**
     * Shared empty instance: the static block gives it the default field values while its hasBits
     * stays 0, and OptionsBuilder.mergeFrom skips it by identity.
     */
    public static final Options2 DEFAULT_INSTANCE = new Options2();

    /**
     * Cache for isInitialized: -1 not yet checked, 0 false, 1 true.
     */
    public byte memoizedInitialized;
    /**
     * Cache for getSerializedSize, -1 meaning not computed; once set it is returned as is, so it
     * only matches the fields while they stay unchanged.
     */
    public int memoizedSize;
    public final protocol.UnknownFieldSet unknownFields;
    public int flags;
    public int count;
    public Tristate state;
    public ConfigNode nested;
    public int size;
    public List items;
    public List extras;
    /**
     * Presence bits: 1 flags, 2 count, 4 state, 8 nested, 16 size; items and extras have no bit
     * and are written element by element.
     */
    public int hasBits;

    static {
        DEFAULT_INSTANCE.flags = 0; // unset default
        DEFAULT_INSTANCE.count = 0;// unset default
        DEFAULT_INSTANCE.state = Tristate.TRUE; // unset default
        DEFAULT_INSTANCE.nested = ConfigNode.defaultInstance;// unset default
        DEFAULT_INSTANCE.size = 0;           // unset default
        DEFAULT_INSTANCE.items = Collections.emptyList();
        DEFAULT_INSTANCE.extras = Collections.emptyList();
    }

    public Options2() {
        // Both caches start as not computed.
        memoizedInitialized = -1;
        memoizedSize = -1;
        unknownFields = protocol.UnknownFieldSet.EMPTY;
    }

    @Override
    public final protocol.Builder toBuilder() {
        OptionsBuilder builder = OptionsBuilder.newBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutput output) {
        // Called to fill memoizedSize before writing; its return value is not used here.
        getSerializedSize();
        // Fields are written in field-number order and only when their bit is set, e.g. hasBits 5
        // (1|4) writes flags and state but not count.
        int mh = this.hasBits;
        if ((mh & 1) == 1) {
            output.writeInt32(1, flags);
        }
        if ((mh & 2) == 2) {
            output.writeInt32(2, this.count);
        }
        if ((mh & 4) == 4) {
            output.writeEnum(3, state.number);
        }
        if ((mh & 8) == 8) {
            output.writeMessage(4, nested);
        }
        if ((mh & 16) == 16) {
            output.writeInt32(5, size);
        }
        // Each element is written as its own field 6 entry, so an empty list writes nothing.
        for (int i = 0; i < this.items.size(); i++) {
            output.writeMessage(6, (proto.MessageLite) this.items.get(i));
        }
        for (int i = 0; i < this.extras.size(); i++) {
            output.writeMessage(7, (proto.MessageLite) this.extras.get(i));
        }
        // Unknown fields always go after every known field.
        output.writeUnknownFields(unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedInitialized;
        boolean isInitialized2 = true;
        // A cached answer skips all the checks below.
        if (isInitialized == 1) {
            return true;
        }
        if (isInitialized == 0) {
            return false;
        }
        // Only a present nested message is checked; an absent one leaves the result true.
        if (((this.hasBits & 8) == 8) && (!nested.isInitialized())) {
            this.memoizedInitialized = (byte) 0;
            return false;
        }
        // Every element of both lists must itself be initialized; the first failure caches 0 and
        // stops.
        for (int i = 0; i < this.items.size(); i++) {
            if (!((Options2) this.items.get(i)).isInitialized()) {
                this.memoizedInitialized = (byte) 0;
                return false;
            }
        }
        for (int i2 = 0; i2 < this.extras.size(); i2++) {
            if (!((Options2) this.extras.get(i2)).isInitialized()) {
                this.memoizedInitialized = (byte) 0;
                return false;
            }
        }
        this.memoizedInitialized = (byte) 1;
        return isInitialized2;
    }

    @Override
    public final int getSerializedSize() {
        int memoizedSize = this.memoizedSize;
        if (memoizedSize != -1) {
            return memoizedSize;
        }
        // Each present field adds its tag-plus-value size and absent ones add 0, so hasBits 0,
        // empty lists and no unknown fields give size 0.
        int size2 = (this.hasBits & 1) == 1 ? CodedOutput.computeInt32Size(1, flags) : 0;
        if ((this.hasBits & 2) == 2) {
            size2 += CodedOutput.computeInt32Size(2, this.count);
        }
        if ((this.hasBits & 4) == 4) {
            size2 += CodedOutput.computeEnumSize(3, state.number);
        }
        if ((this.hasBits & 8) == 8) {
            size2 += CodedOutput.computeMessageSize(4, nested);
        }
        if ((this.hasBits & 16) == 16) {
            size2 += CodedOutput.computeInt32Size(5, size);
        }
        for (int i = 0; i < this.items.size(); i++) {
            size2 += CodedOutput.computeMessageSize(6, (proto.MessageLite) this.items.get(i));
        }
        for (int i2 = 0; i2 < this.extras.size(); i2++) {
            size2 += CodedOutput.computeMessageSize(7, (proto.MessageLite) this.extras.get(i2));
        }
        // Unknown fields are counted too, matching what writeTo emits.
        int size3 = this.unknownFields.size() + size2;
        this.memoizedSize = size3;
        return size3;
    }

    @Override
    public final protocol.Builder newBuilderForType() {
        return OptionsBuilder.newBuilder();
    }

    /**
     * Reads fields until tag 0 or a field skipField declines, setting presence bits as values
     * arrive; a later value for the same scalar field overwrites the earlier one.
     */
    public Options2(protocol.CodedInputStream input, proto.ExtensionRegistry extensionRegistry) throws protocol.ParseException2 {
        this.memoizedInitialized = -1;
        this.memoizedSize = -1;
        // Same defaults as DEFAULT_INSTANCE, since any field absent from the input must still read
        // as its default.
        this.flags = 0; // unset default
        this.count = 0;// unset default
        this.state = Tristate.TRUE; // unset default
        this.nested = ConfigNode.defaultInstance;// unset default
        this.size = 0;           // unset default
        this.items = Collections.emptyList();
        this.extras = Collections.emptyList();

        // Fields that are not recognised are copied here and kept as unknown fields
        protocol.ByteOutputBuffer unknownBytes = new protocol.ByteOutputBuffer();
        CodedOutput output = CodedOutput.newInstance(unknownBytes, 1);
        // Local bits 32 and 64 record that items or extras has been swapped from the shared empty
        // list to an ArrayList of its own.
        int mutableBits = 0;
        boolean done = false;
        while (!done) {
            try {
                try {
                    // tag = field number << 3 | wire type
                    int tag = input.readTag();
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 8) {
                        this.hasBits = this.hasBits | 1;
                        this.flags = input.readInt32();
                    } else if (tag == 16) {
                        this.hasBits = this.hasBits | 2;
                        this.count = input.readInt32();
                    } else if (tag == 24) {
                        int m = input.readInt32();
                        // Numbers 0, 1 and 2 map to TRUE, FALSE and NULL; any other number yields
                        // null.
                        Tristate parsed = m != 0 ? m != 1 ? m != 2 ? null : Tristate.NULL : Tristate.FALSE : Tristate.TRUE;
                        // An unrecognised enum value is kept, not dropped: tag and value go as raw
                        // varints into the unknown bytes and state keeps its default without bit
                        // 4, e.g. value 5 writes varint 24 then varint 5.
                        if (parsed == null) {
                            output.writeRawVarint32(tag);
                            output.writeRawVarint32(m);
                        } else {
                            this.hasBits = this.hasBits | 4;
                            this.state = parsed;
                        }
                    } else {
                        OuterTypeBuilder mergeBuilder = null;
                        // 34 is field 4, length-delimited; if nested was already read, the new
                        // copy is merged onto the old one rather than replacing it.
                        if (tag == 34) {
                            if ((this.hasBits & 8) == 8) {
                                ConfigNode current = this.nested;
                                // getClass throws NullPointerException if nested is null.
                                current.getClass();
                                OuterTypeBuilder builder = ConfigNode.newBuilderFrom(current);
                                mergeBuilder = builder;
                            }
                            this.nested = (ConfigNode) input.readMessage(ConfigNode.scratchBuilder, extensionRegistry);
                            if (mergeBuilder != null) {
                                mergeBuilder.mergeFrom(this.nested);
                                this.nested = mergeBuilder.build();
                            }
                            this.hasBits |= 8;
                        } else if (tag == 40) {
                            this.hasBits = this.hasBits | 16;
                            this.size = input.readInt32();
                        } else if (tag == 50) {
                            // The first element swaps the shared empty list for an ArrayList;
                            // later elements of field 6 (tag 50) append to it.
                            if ((mutableBits & 32) != 32) {
                                List newItems = new ArrayList();
                                this.items = newItems;
                                mutableBits |= 32;
                            }
                            this.items.add(input.readMessage(DEFAULT_DESCRIPTOR, extensionRegistry));
                        } else if (tag == 58) {
                            if ((mutableBits & 64) != 64) {
                                List newItems = new ArrayList();
                                this.extras = newItems;
                                mutableBits |= 64;
                            }
                            this.extras.add(input.readMessage(DEFAULT_DESCRIPTOR, extensionRegistry));
                        } else if (!input.skipField(tag, (CodedOutput) output)) {
                            done = true;
                        }
                    }
                } catch (protocol.ParseException2 e) {
                    // The partly filled message is attached so OptionsBuilder.mergeFrom can still
                    // merge what was read before the failure.
                    e.unfinishedMessage = this;
                    throw e;
                } catch (IOException exn) {
                    // I/O failures are rethrown as a parse exception carrying the partial message.
                    protocol.ParseException2 invalidProtocolBufferException = new protocol.ParseException2(exn.getMessage());
                    invalidProtocolBufferException.unfinishedMessage = this;
                    throw invalidProtocolBufferException;
                }
            } catch (Throwable th) {
                // On any failure the lists are frozen and the unknown bytes gathered so far are
                // stored before rethrowing, so the attached partial message has the same final
                // shape as a complete one.
                if ((mutableBits & 32) == 32) {
                    this.items = Collections.unmodifiableList(this.items);
                }
                if ((mutableBits & 64) == 64) {
                    this.extras = Collections.unmodifiableList(this.extras);
                }
                try {
                    // A flush failure is ignored; the finally block still builds the unknown-field
                    // set.
                    output.flush();
                } catch (IOException unused) {
                } finally {
                    this.unknownFields = unknownBytes.toUnknownFieldSet();
                }
                throw th;
            }
        }
        // Lists that received elements become unmodifiable; untouched ones are still the shared
        // empty list.
        if ((mutableBits & 32) == 32) {
            this.items = Collections.unmodifiableList(this.items);
        }
        if ((mutableBits & 64) == 64) {
            this.extras = Collections.unmodifiableList(this.extras);
        }
        try {
            output.flush();
        } catch (IOException unused2) {
        } finally {
            this.unknownFields = unknownBytes.toUnknownFieldSet();
        }
    }

    /**
     * Used by OptionsBuilder.buildPartial, which assigns every field and hasBits afterwards; here
     * only the caches and unknown fields are set.
     */
    public Options2(OptionsBuilder attachment) {
        this.memoizedInitialized = -1;
        this.memoizedSize = -1;
        this.unknownFields = attachment.unknownFields;
    }
}
