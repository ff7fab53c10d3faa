/*
 * Builds Options messages field by field, keeping its own presence bits for three singular
 * sub-messages and one repeated list. merge folds an incoming Options into the builder, and
 * mergeFromStream parses one from a stream before merging it. If parsing fails, any partly read
 * message is merged before the error is rethrown. build copies the fields into a new Options and
 * freezes the list, so the builder can go on being merged into afterwards without changing earlier
 * results.
 */
package app.message;

import errors.UninitializedException;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import app.proto.BuilderBase;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import proto.MessageLite;
import protocol.ParseException2;
import proto.ProtoList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LayoutBuilder extends BuilderBase {
    /**
     * Bit 1 marks strokeStyle present, 2 fillStyle, and 4 layout. Bit 8 means extras is a mutable
     * ArrayList that this builder created and may append to in place.
     */
    public int presentFlags;
    public HeaderList strokeStyle;
    public SecondList fillStyle;
    public LayoutNode layout;
    /**
     * Holds either an empty list, an incoming message's list taken by reference, or this builder's
     * own copy; bit 8 tells which.
     */
    public List extras;

    @Override
    public final Builder mergeFrom(AbstractFieldMessage message) {
        this.merge(((Options)message));
        return this;
    }

    /**
     * Merging the default instance is a no-op. For each field set on the incoming message: if it
     * is unset here, or still the default, the incoming value is taken directly. Otherwise both
     * are merged through a sub-builder, current value first and incoming second, so the incoming
     * message's contents are applied on top.
     */
    public final void merge(Options options) {
        if(options == Options.defaultInstance) {
            return;
        }
        if((options.bitField0 & 1) == 1) {
            HeaderList header = options.ctype;
            if((this.presentFlags & 1) != 1 || this.strokeStyle == HeaderList.DEFAULT_INSTANCE) {
                this.strokeStyle = header;
            }
            else {
                MessageBuilder headerBuilder = new MessageBuilder(3);
                headerBuilder.items = ProtoList.EMPTY;
                headerBuilder.mergeHeader(this.strokeStyle);
                headerBuilder.mergeHeader(header);
                this.strokeStyle = headerBuilder.buildHeader();
            }
            this.presentFlags |= 1;
        }
        if((options.bitField0 & 2) == 2) {
            SecondList second = options.jstype;
            if((this.presentFlags & 2) != 2 || this.fillStyle == SecondList.DEFAULT_INSTANCE) {
                this.fillStyle = second;
            }
            else {
                MessageBuilder secondBuilder = new MessageBuilder(1);
                secondBuilder.items = Collections.emptyList();
                secondBuilder.mergeSecond(this.fillStyle);
                secondBuilder.mergeSecond(second);
                this.fillStyle = secondBuilder.buildSecond();
            }
            this.presentFlags |= 2;
        }
        if((options.bitField0 & 4) == 4) {
            LayoutNode node = options.optimizeFor;
            if((this.presentFlags & 4) != 4 || this.layout == LayoutNode.EMPTY) {
                this.layout = node;
            }
            else {
                DefaultTypeList nodeBuilder = DefaultTypeList.createEmpty();
                nodeBuilder.merge(this.layout);
                nodeBuilder.merge(node);
                this.layout = nodeBuilder.build();
            }
            this.presentFlags |= 4;
        }
        // If extras is empty, the incoming list is shared by reference and bit 8 is cleared, so a
        // later append copies it before writing. Example: merge A (2 items) then B (3 items)
        // adopts A's list, copies it once, and appends to get 5 items.
        if(!options.uninterpretedOption.isEmpty()) {
            if(this.extras.isEmpty()) {
                this.extras = options.uninterpretedOption;
                this.presentFlags &= -9;
            }
            else {
                if((this.presentFlags & 8) != 8) {
                    this.extras = new ArrayList(this.extras);
                    this.presentFlags |= 8;
                }
                this.extras.addAll(options.uninterpretedOption);
            }
        }
        // Extensions and unknown fields accumulate; unknown fields are concatenated in merge
        // order, not replaced.
        this.mergeExtensions(options);
        this.unknownFields = this.unknownFields.concat(options.unknownFields);
    }

    @Override
    public final MessageLite buildChecked() {
        Options message = this.build();
        if(!message.isInitialized()) {
            throw new UninitializedException();
        }
        return message;
    }

    @Override
    public final Builder mergeFromStream(CodedInputStream input, ExtensionRegistry registry) throws codec.ParseException {
        // A ParseException2 carries the partly parsed message. That message is merged in the outer
        // handler before the failure propagates, so fields read before the error stay in this
        // builder.
        Options partial = null;
        Options parsed;
        try {
            try {
                Options.typeTag.getClass();
                parsed = new Options(input, registry);
            }
            catch(ParseException2 invalidProtocolBufferException) {
                partial = (Options)invalidProtocolBufferException.unfinishedMessage;
                throw invalidProtocolBufferException;
            }
        }
        catch(Throwable failure) {
            if(partial != null) {
                this.merge(partial);
            }
            throw failure;
        }
        // Reached only on success, where the parsed message is merged like any other Options.
        this.merge(parsed);
        return this;
    }

    /**
     * Clones by building and then merging the result into a fresh builder. The copy therefore
     * shares the frozen extras list and copies it before its first append.
     */
    @Override
    public final Object clone() {
        LayoutBuilder copy = LayoutBuilder.createEmpty();
        copy.merge(this.build());
        return copy;
    }

    /**
     * Only presence bits 1, 2 and 4 are copied into the result's bitField0, and the singular
     * fields are assigned whether or not they are present.
     */
    public final Options build() {
        Options result = new Options(this);
        int fromBits = this.presentFlags;
        int toBits = 0;
        if((fromBits & 1) == 1) {
            toBits = 1;
        }
        result.ctype = this.strokeStyle;
        if((fromBits & 2) == 2) {
            toBits |= 2;
        }
        result.jstype = this.fillStyle;
        if((fromBits & 4) == 4) {
            toBits |= 4;
        }
        result.optimizeFor = this.layout;
        // Freezes extras and clears bit 8, so a later merge into this builder copies the list
        // instead of changing the one now held by the built message.
        if((this.presentFlags & 8) == 8) {
            this.extras = Collections.unmodifiableList(this.extras);
            this.presentFlags &= -9;
        }
        result.uninterpretedOption = this.extras;
        result.bitField0 = toBits;
        return result;
    }

    /**
     * Fields start at their default instances and extras at an empty list. merge relies on these
     * to compare against defaults and to call extras.isEmpty without a null check.
     */
    public static LayoutBuilder createEmpty() {
        LayoutBuilder builder = new LayoutBuilder();
        builder.strokeStyle = HeaderList.DEFAULT_INSTANCE;
        builder.fillStyle = SecondList.DEFAULT_INSTANCE;
        builder.layout = LayoutNode.EMPTY;
        builder.extras = Collections.emptyList();
        return builder;
    }
}
