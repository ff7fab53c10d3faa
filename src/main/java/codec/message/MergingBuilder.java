/*
 * Accumulates Attribute contents: mergeFrom copies each scalar whose presence bit is set on the
 * source and concatenates the two lists, and buildPartial turns the accumulated state into a new
 * Attribute. Lists are shared with source messages until the builder must append, when it takes a
 * private copy; buildPartial freezes that copy and hands it over, so later merges start sharing
 * again. Start from newInstance, which fills the defaults the other methods rely on, such as
 * non-null lists.
 */
package codec.message;

import errors.UninitializedException;

import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import proto.ExtensionRegistry;
import protocol.Mergeable;
import proto.MessageLite;
import runtime.MismatchCallbackException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MergingBuilder extends Builder implements Mergeable {

    /**
     * Bits 0x1 to 0x8 mark majorVersion, minorVersion, data and encoding as set; 0x10 and 0x20
     * mean indexes and codes are private ArrayLists this builder may append to.
     */
    public int bits;
    public int majorVersion;
    public int minorVersion;

    public Object data;
    public ClassIdMode encoding;
    public List indexes;
    public List codes;

    /**
     * Use this rather than the constructor: mergeFrom calls isEmpty on these lists whenever the
     * source's list is non-empty, so they must not be null.
     */
    public static MergingBuilder newInstance() {
        MergingBuilder builder = new MergingBuilder();

        builder.majorVersion = 1;
        builder.data = "";
        builder.encoding = ClassIdMode.NONE;
        builder.indexes = Collections.emptyList();
        builder.codes = Collections.emptyList();

        return builder;
    }

    public final void mergeFrom(Attribute other) {

        // The shared default instance has nothing to contribute, so it is skipped by identity.
        if (other == Attribute.DEFAULT_INSTANCE) {
            return;
        }

        int otherBits = other.presence;

        if ((otherBits & 0x00000001) == 0x00000001) {
            bits |= 0x00000001;
            majorVersion = other.majorVersion;
        }

        if ((otherBits & 0x00000002) == 0x00000002) {
            bits |= 0x00000002;
            minorVersion = other.minorVersion;
        }

        if ((otherBits & 0x00000004) == 0x00000004) {
            bits |= 0x00000004;
            data = other.data;
        }

        if ((otherBits & 0x00000008) == 0x00000008) {
            ClassIdMode value = other.encoding;
            // A present but null encoding is rejected before its bit is set, though fields merged
            // above stay merged.
            if (value == null) throw new NullPointerException();

            bits |= 0x00000008;

            encoding = value;
        }

        if (!other.indexes.isEmpty()) {

            // An empty list is replaced by the source's list itself, with no copy; clearing 0x10
            // records that it is not ours to modify. Example: empty, merge [a,b] shares that list;
            // merging [c] next copies into a new ArrayList [a,b,c] and sets 0x10.
            if (indexes.isEmpty()) {

                indexes = other.indexes;

                bits &= 0xffffffef;
            }

            else {
                // copy the shared list once before appending to it
                if ((bits & 0x00000010) != 0x00000010) {
                    indexes = new ArrayList(indexes);
                    bits |= 0x00000010;
                }

                indexes.addAll(other.indexes);
            }
        }

        if (!other.codes.isEmpty()) {

            if (codes.isEmpty()) {

                codes = other.codes;

                bits &= 0xffffffdf;
            }

            else {
                if ((bits & 0x00000020) != 0x00000020) {
                    codes = new ArrayList(codes);
                    bits |= 0x00000020;
                }

                codes.addAll(other.codes);
            }
        }

        // Unknown fields accumulate in merge order.
        unknownFields = unknownFields.concat(other.unknownFields);
    }

    @Override
    public final Builder mergeFromMessage(AbstractFieldMessage message) {
        mergeFrom((Attribute)message);
        return this;
    }

    @Override
    public final Object clone() {
        MergingBuilder builder = newInstance();
        // Because buildPartial freezes the lists, the clone and this builder both copy before
        // their next append instead of sharing a mutable list.
        builder.mergeFrom(buildPartial());
        return builder;
    }

    public final Attribute buildPartial() {

        Attribute result = new Attribute(this);

        int from_bits = bits;
        int to_bits = 0;

        // Values are copied whether or not their bit is set, so an unset field still carries its
        // default; only the presence bits say which count as set.
        if ((from_bits & 0x00000001) == 0x00000001) {
            to_bits |= 0x00000001;
        }

        int value0 = this.majorVersion;

        result.majorVersion = value0;

        if ((from_bits & 0x00000002) == 0x00000002) {
            to_bits |= 0x00000002;
        }

        int value1 = this.minorVersion;

        result.minorVersion = value1;

        if ((from_bits & 0x00000004) == 0x00000004) {
            to_bits |= 0x00000004;
        }

        Object value2 = this.data;

        result.data = value2;

        if ((from_bits & 0x00000008) == 0x00000008) {
            to_bits |= 0x00000008;
        }

        ClassIdMode value3 = this.encoding;

        result.encoding = value3;

        // Wrapping the owned list and clearing 0x10 means the next append copies again, so the
        // list the built Attribute holds is not appended to by this builder afterwards.
        if ((bits & 0x00000010) == 0x00000010) {
            indexes = Collections.unmodifiableList(indexes);
            bits &= 0xffffffef;
        }

        result.indexes = indexes;

        if ((bits & 0x00000020) == 0x00000020) {
            codes = Collections.unmodifiableList(codes);
            bits &= 0xffffffdf;
        }

        result.codes = codes;
        // The list ownership bits are builder-only and are not carried into presence.
        result.presence = to_bits;

        return result;
    }

    @Override
    public final MessageLite build() {
        Attribute message = buildPartial();

        // build differs from buildPartial only by this check.
        if (!message.isInitialized()) {
            throw new UninitializedException();
        }

        return message;
    }

    @Override
    public final Builder mergeFromInput(CodedInputStream input, ExtensionRegistry registry) throws MismatchCallbackException {
        Attribute parsedMessage = null;

        try {
            // If parsing throws MismatchCallbackException, its unfinished message is merged in the
            // finally block before the exception propagates, so fields read before the failure are
            // kept.
            parsedMessage = new Attribute(input);
        }

        catch (Throwable e) {
            if (e instanceof MismatchCallbackException) {
                parsedMessage = (Attribute)((MismatchCallbackException)e).unfinishedMessage;
            }
            throw e;
        }

        finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }

        return this;
    }
}
