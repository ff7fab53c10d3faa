/*
 * Accumulates TypeArgument field values and turns them into TypeArgument instances. Its fields map
 * onto the message under other names: arity holds nameId, isReified holds isStar and typeArguments
 * holds types. Bits 0x1 to 0x8 of bitField0 mark present singular fields, while bits 0x10 and 0x20
 * mark that typeArguments or annotationIds is a private ArrayList the builder may mutate.
 * buildPartial hands these lists to the message and clears the two bits, so later merges copy a
 * list before appending to it.
 */
package app.message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TypeArgumentBuilder extends app.proto.BuilderBase
{
    public int flags;
    public int bitField0;
    public int arity;
    public boolean isReified;
    public Variance variance;
    public List typeArguments;
    public List annotationIds;

    /**
     * Starts with the same defaults the message uses: variance INV and shared empty lists.
     */
    public static TypeArgumentBuilder newBuilder() {
        final TypeArgumentBuilder builder = new TypeArgumentBuilder();
        builder.variance = Variance.INV;
        builder.typeArguments = Collections.emptyList();
        builder.annotationIds = Collections.emptyList();
        return builder;
    }

    @Override
    public protocol.Builder mergeFromMessage(final protocol.AbstractFieldMessage _rawMessage) {
        this.mergeFrom((app.message.TypeArgument)_rawMessage);
        return this;
    }

    public void mergeFrom(final app.message.TypeArgument other) {
        // Merging the shared default changes nothing, so the identity check skips all work.
        if (other == app.message.TypeArgument.DEFAULT_INSTANCE) {
            return;
        }
        if ((other.bitField0 & 0x00000001) == 0x00000001) {
            this.bitField0 |= 0x00000001;
            this.flags = other.flags;
        }
        if ((other.bitField0 & 0x00000002) == 0x00000002) {
            this.bitField0 |= 0x00000002;
            this.arity = other.nameId;
        }
        if ((other.bitField0 & 0x00000004) == 0x00000004) {
            this.bitField0 |= 0x00000004;
            this.isReified = other.isStar;
        }
        if ((other.bitField0 & 0x00000008) == 0x00000008) {
            this.bitField0 |= 0x00000008;
            this.variance = other.variance;
        }
        // An empty builder list adopts the other list directly and is marked not owned; otherwise
        // it is copied into an ArrayList once and then appended to. Example: merging [a] into []
        // shares [a]; merging [b] afterwards copies the list to a new one, [a, b].
        if (!other.types.isEmpty()) {
            if (this.typeArguments.isEmpty()) {
                this.typeArguments = other.types;
                this.bitField0 &= 0xFFFFFFEF;
            }
            else {
                if ((this.bitField0 & 0x10) != 0x10) {
                    this.typeArguments = new ArrayList(this.typeArguments);
                    this.bitField0 |= 0x10;
                }
                this.typeArguments.addAll(other.types);
            }
        }
        if (!other.annotationIds.isEmpty()) {
            if (this.annotationIds.isEmpty()) {
                this.annotationIds = other.annotationIds;
                this.bitField0 &= 0xFFFFFFDF;
            }
            else {
                if ((this.bitField0 & 0x20) != 0x20) {
                    this.annotationIds = new ArrayList(this.annotationIds);
                    this.bitField0 |= 0x20;
                }
                this.annotationIds.addAll(other.annotationIds);
            }
        }
        this.mergeExtensionFields(other);
        // Unknown bytes from successive merges accumulate in merge order.
        this.unknownFields = this.unknownFields.concat(other.unknownFields);
    }

    @Override
    public Object clone() {
        // buildPartial freezes this builder's lists, so the clone and this builder share them
        // until one of them appends, which copies first.
        final TypeArgumentBuilder builder = newBuilder();
        builder.mergeFrom(this.buildPartial());
        return builder;
    }

    @Override
    public protocol.Builder mergeFromInput(final protocol.CodedInputStream input, final proto.ExtensionRegistry extensionRegistry) throws protocol.ParseException2 {
        app.message.TypeArgument parsedMessage = null;
        try {
            // On a parse error, the finally block merges the partial message from the exception
            // before the error propagates, so fields read before the failure stay in the builder.
            parsedMessage = new app.message.TypeArgument(input, extensionRegistry);
        }
        catch (protocol.ParseException2 ex) {
            parsedMessage = (app.message.TypeArgument)ex.unfinishedMessage;
            throw ex;
        }
        finally {
            if (parsedMessage != null) {
                this.mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    @Override
    public proto.MessageLite build() {
        final app.message.TypeArgument result = this.buildPartial();
        // Fails when flags or nameId was never set, or when a nested type or extension is
        // uninitialized.
        if (!result.isInitialized()) {
            throw new errors.UninitializedException();
        }
        return result;
    }

    public app.message.TypeArgument buildPartial() {
        final app.message.TypeArgument result = new app.message.TypeArgument(this);
        int to_bitField0_ = 0;
        final int from_bitField0_ = this.bitField0;
        // Presence bits are copied one by one, but values are copied regardless, so an unset field
        // passes through its default.
        if ((from_bitField0_ & 0x1) == 0x1) {
            to_bitField0_ |= 0x1;
        }
        result.flags = this.flags;
        if ((from_bitField0_ & 0x2) == 0x2) {
            to_bitField0_ |= 0x2;
        }
        result.nameId = this.arity;
        if ((from_bitField0_ & 0x4) == 0x4) {
            to_bitField0_ |= 0x4;
        }
        result.isStar = this.isReified;
        if ((from_bitField0_ & 0x8) == 0x8) {
            to_bitField0_ |= 0x8;
        }
        result.variance = this.variance;
        // The owned list is frozen and its ownership bit cleared, so message and builder share one
        // read-only list and any later append copies first.
        if ((this.bitField0 & 0x10) == 0x10) {
            this.typeArguments = Collections.unmodifiableList(this.typeArguments);
            this.bitField0 &= 0xFFFFFFEF;
        }
        result.types = this.typeArguments;
        if ((this.bitField0 & 0x20) == 0x20) {
            this.annotationIds = Collections.unmodifiableList(this.annotationIds);
            this.bitField0 &= 0xFFFFFFDF;
        }
        result.annotationIds = this.annotationIds;
        result.bitField0 = to_bitField0_;
        return result;
    }
}
