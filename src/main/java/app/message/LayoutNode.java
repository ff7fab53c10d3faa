/*
 * An immutable message with three repeated sub-message lists (fields 3, 4, 5), two optional
 * sub-messages (fields 30 and 32), extensions and preserved unknown fields. The stream constructor
 * decodes tags into these fields. writeTo encodes them in field-number order, then the extensions,
 * then the unknown fields. isInitialized and getSerializedSize each store their first result in a
 * field and return it on later calls. DefaultTypeList is the matching builder, used by toBuilder
 * and newBuilderForType.
 */
package app.message;

import app.callbacks.CodedOutput;
import app.proto.AbstractMessage;
import protocol.Builder;
import protocol.ByteOutputBuffer;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import protocol.ParseException2;
import protocol.UnknownFieldSet;
import app.core3.TypedHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LayoutNode extends AbstractMessage {
    /**
     * Remembers the last isInitialized result: -1 not yet computed, 0 false, 1 true.
     */
    public byte validity = -1;
    /**
     * -1 means the size has not been computed. No shown code resets it once it is set.
     */
    public int cachedSize = -1;
    /**
     * Unknown fields kept from parsing or copied from the builder, written back last by writeTo.
     */
    public final UnknownFieldSet range;
    /**
     * Bit 1 marks insets present and bit 2 marks background present. Only these two fields have
     * presence bits; the lists count as present when non-empty.
     */
    public int presentFlags;
    public TypeList insets;
    public VersionRequirementTable background;
    public List leadingItems;
    public List middleItems;
    public List trailingItems;
    public static final Parser DEFAULT_SPACING = new Parser(10);
    public static final LayoutNode EMPTY;

    /**
     * Returns a new builder already merged with this message, so editing the builder leaves this
     * message unchanged.
     */
    @Override
    public final Builder toBuilder() {
        DefaultTypeList builder = DefaultTypeList.createEmpty();
        builder.merge(this);
        return builder;
    }

    @Override
    public final void writeTo(CodedOutput output) {
        int i;
        // Fills the size cache before writing. Length-delimited nested writes need sizes, and
        // later writes then reuse the cached values.
        this.getSerializedSize();
        TypedHolder writer = new TypedHolder(this);
        for(i = 0; i < this.leadingItems.size(); ++i) {
            output.writeMessage(3, (MessageLite)this.leadingItems.get(i));
        }

        for(i = 0; i < this.middleItems.size(); ++i) {
            output.writeMessage(4, (MessageLite)this.middleItems.get(i));
        }

        for(i = 0; i < this.trailingItems.size(); ++i) {
            output.writeMessage(5, (MessageLite)this.trailingItems.get(i));
        }

        if((this.presentFlags & 1) == 1) {
            output.writeMessage(30, this.insets);
        }

        if((this.presentFlags & 2) == 2) {
            output.writeMessage(32, this.background);
        }

        // Writes extension entries through TypedHolder with the bound 200, then the unknown
        // fields, so they follow all known fields in the output.
        writer.writeEntries(200, output);
        output.writeUnknownFields(this.range);
    }

    @Override
    public final boolean isInitialized() {
        // Returns the stored answer when there is one; otherwise walks every list and stores the
        // outcome before returning.
        byte b = this.validity;
        if(b == 1) {
            return true;
        }
        if(b == 0) {
            return false;
        }
        for(int i = 0; i < this.leadingItems.size(); ++i) {
            if(!((CalcTask)this.leadingItems.get(i)).isInitialized()) {
                this.validity = 0;
                return false;
            }
        }

        for(int i = 0; i < this.middleItems.size(); ++i) {
            if(!((ClassMessage)this.middleItems.get(i)).isInitialized()) {
                this.validity = 0;
                return false;
            }
        }

        for(int i = 0; i < this.trailingItems.size(); ++i) {
            if(!((ClassType)this.trailingItems.get(i)).isInitialized()) {
                this.validity = 0;
                return false;
            }
        }

        // insets is checked only when its presence bit is set. background is never checked here.
        if((this.presentFlags & 1) == 1 && !this.insets.isInitialized()) {
            this.validity = 0;
            return false;
        }
        if(!this.extensionsInitialized()) {
            this.validity = 0;
            return false;
        }
        this.validity = 1;
        return true;
    }

    @Override
    public final MessageLite getDefaultInstanceForType() {
        return LayoutNode.EMPTY;
    }

    @Override
    public final int getSerializedSize() {
        // Returns the cached value if there is one; otherwise sums tag and length-prefixed sizes
        // for the same fields writeTo emits, in the same order.
        int cached = this.cachedSize;
        if(cached != -1) {
            return cached;
        }
        int size = 0;
        for(int i = 0; i < this.leadingItems.size(); ++i) {
            size += CodedOutput.computeMessageSize(3, (MessageLite)this.leadingItems.get(i));
        }

        for(int i = 0; i < this.middleItems.size(); ++i) {
            size += CodedOutput.computeMessageSize(4, (MessageLite)this.middleItems.get(i));
        }

        for(int i = 0; i < this.trailingItems.size(); ++i) {
            size += CodedOutput.computeMessageSize(5, (MessageLite)this.trailingItems.get(i));
        }

        if((this.presentFlags & 1) == 1) {
            size += CodedOutput.computeMessageSize(30, this.insets);
        }

        if((this.presentFlags & 2) == 2) {
            size += CodedOutput.computeMessageSize(32, this.background);
        }

        // Adds the clearCounts() result and the unknown-field size to the known-field total, and
        // stores the sum in cachedSize.
        int size2 = this.clearCounts() + size;
        return this.cachedSize = this.range.size() + size2;
    }

    @Override
    public final Builder newBuilderForType() {
        return DefaultTypeList.createEmpty();
    }

    /**
     * Used only for EMPTY; its list and message fields are filled in by the static block.
     */
    public LayoutNode() {
        this.range = UnknownFieldSet.EMPTY;
    }

    /**
     * Takes its unknown fields from the builder; the superclass constructor receives the builder
     * for the rest.
     */
    public LayoutNode(DefaultTypeList builder) {
        super(builder);
        this.range = builder.unknownFields;
    }

    /**
     * Sets every field to its empty or default value first, so fields missing from the input keep
     * those values. Unknown fields are written into a local buffer and become range at the end.
     */
    public LayoutNode(CodedInputStream input, ExtensionRegistry registry) {
        try {
            this.leadingItems = Collections.emptyList();
            this.middleItems = Collections.emptyList();
            this.trailingItems = Collections.emptyList();
            this.insets = TypeList.DEFAULT_INSTANCE;
            this.background = VersionRequirementTable.DEFAULT_INSTANCE;
            ByteOutputBuffer buffer = new ByteOutputBuffer();
            CodedOutput codedOutput = CodedOutput.newInstance(buffer, 1);
            boolean done = false;
            // Tracks which lists have been replaced by this parse's own ArrayList. Bits 1, 2 and 4
            // map to the leading, middle and trailing lists and are separate from presentFlags.
            int mutableBits = 0;
            while(true) {
                if(done) {
                    break;
                }
                try {
                    try {
                        int next = input.readTag();
                        // A tag of 0 means end of input and sets done below.
                        if(next != 0) {
                            // Each tag is field number times 8 plus wire type 2. Example: field 3
                            // gives 3 * 8 + 2 = 26; 34 and 42 are fields 4 and 5.
                            if(next == 26) {
                                if((mutableBits & 1) != 1) {
                                    this.leadingItems = new ArrayList();
                                    mutableBits |= 1;
                                }
                                this.leadingItems.add(input.readMessage(CalcTask.PARSER, registry));
                            }
                            else if(next == 34) {
                                if((mutableBits & 2) != 2) {
                                    this.middleItems = new ArrayList();
                                    mutableBits |= 2;
                                }
                                this.middleItems.add(input.readMessage(ClassMessage.PARSER, registry));
                            }
                            else if(next == 42) {
                                if((mutableBits & 4) != 4) {
                                    this.trailingItems = new ArrayList();
                                    mutableBits |= 4;
                                }
                                this.trailingItems.add(input.readMessage(ClassType.TYPE_TAG, registry));
                            }
                            else if(next == 242) {
                                VariantBuilder insetsBuilder;
                                if((this.presentFlags & 1) == 1) {
                                    TypeList current = this.insets;
                                    current.getClass();
                                    insetsBuilder = TypeList.newBuilder(current);
                                }
                                else {
                                    insetsBuilder = null;
                                }
                                TypeList parsed = (TypeList)input.readMessage(TypeList.PARSER, registry);
                                this.insets = parsed;
                                if(insetsBuilder != null) {
                                    insetsBuilder.mergeFrom(parsed);
                                    this.insets = insetsBuilder.buildList();
                                }
                                this.presentFlags |= 1;
                            }
                            else if(next == 258) {
                                MessageBuilder backgroundBuilder = null;
                                if((this.presentFlags & 2) == 2) {
                                    VersionRequirementTable current = this.background;
                                    current.getClass();
                                    backgroundBuilder = new MessageBuilder(2);
                                    backgroundBuilder.items = Collections.emptyList();
                                    backgroundBuilder.mergeRepeated(current);
                                }
                                VersionRequirementTable parsed = (VersionRequirementTable)input.readMessage(VersionRequirementTable.TYPE_ID, registry);
                                this.background = parsed;
                                if(backgroundBuilder != null) {
                                    backgroundBuilder.mergeRepeated(parsed);
                                    this.background = backgroundBuilder.buildRepeated();
                                }
                                this.presentFlags |= 2;
                            }
                            else if(!this.parseUnknownField(input, codedOutput, registry, next)) {
                                done = true;
                            }
                            continue;
                        }
                        done = true;
                    }
                    catch(ParseException2 invalidProtocolBufferException) {
                        invalidProtocolBufferException.unfinishedMessage = this;
                        throw invalidProtocolBufferException;
                    }
                    catch(IOException ioException) {
                        ParseException2 invalidProtocolBufferException = new ParseException2(ioException.getMessage());
                        invalidProtocolBufferException.unfinishedMessage = this;
                        throw invalidProtocolBufferException;
                    }
                }
                catch(Throwable failure) {
                    if((mutableBits & 1) == 1) {
                        this.leadingItems = Collections.unmodifiableList(this.leadingItems);
                    }
                    if((mutableBits & 2) == 2) {
                        this.middleItems = Collections.unmodifiableList(this.middleItems);
                    }
                    if((mutableBits & 4) == 4) {
                        this.trailingItems = Collections.unmodifiableList(this.trailingItems);
                    }
                    try {
                        codedOutput.flush();
                    }
                    catch(IOException ignored) {
                    }
                    finally {
                        this.range = buffer.toUnknownFields();
                    }
                    this.makeExtensionsImmutable();
                    throw failure;
                }
            }
            // Normal completion repeats the same freezing steps; only lists this parse created are
            // wrapped, so the shared empty lists stay as they are.
            if((mutableBits & 1) == 1) {
                this.leadingItems = Collections.unmodifiableList(this.leadingItems);
            }
            if((mutableBits & 2) == 2) {
                this.middleItems = Collections.unmodifiableList(this.middleItems);
            }
            if((mutableBits & 4) == 4) {
                this.trailingItems = Collections.unmodifiableList(this.trailingItems);
            }
            try {
                codedOutput.flush();
            }
            catch(IOException ignored) {
            }
            finally {
                this.range = buffer.toUnknownFields();
            }
            this.makeExtensionsImmutable();
        }
        catch(Throwable thrown) {
            // Sends checked exceptions through without declaring them; the return type exists only
            // so the call can be written after throw.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked because T is erased, so checked exceptions pass through as
        // they are.
        throw (T) thrown;
    }

    static {
        // EMPTY is assigned before its fields are filled. Its presence bits stay 0, so writeTo and
        // getSerializedSize skip both optional fields.
        LayoutNode node = new LayoutNode();
        EMPTY = node;
        node.leadingItems = Collections.emptyList();
        node.middleItems = Collections.emptyList();
        node.trailingItems = Collections.emptyList();
        node.insets = TypeList.DEFAULT_INSTANCE;
        node.background = VersionRequirementTable.DEFAULT_INSTANCE;
    }
}
