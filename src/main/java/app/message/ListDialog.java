/*
 * Collects the values of a ModifierSetData so several messages, or a parsed stream, can be merged
 * and then frozen into a new ModifierSetData. It handles eight singular values with presence bits,
 * sixteen repeated lists with ownership bits, and three nested messages that are combined when
 * both sides hold one. mergeFrom walks the source in field order. buildPartial hands every value
 * to the result and remaps the eight presence bits to the message's compact layout. mergeFromInput
 * parses a message and merges it, even when parsing stops early. All these bits share the single
 * int bitField0_.
 */
package app.message;

import errors.UninitializedException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import protocol.CodedInputStream;
import app.proto.BuilderBase;
import proto.ExtensionRegistry;
import proto.MessageLite;
import protocol.ParseException2;

public final class ListDialog extends BuilderBase {
    /**
     * Builder layout, low to high: 0x1-0x4 presence of firstInt, secondInt, thirdInt; 0x8-0x4000
     * ownership of firstList through twelfthList; 0x8000 fourthInt; 0x10000 nestedMessage; 0x20000
     * fifthInt; 0x40000-0x100000 ownership of thirteenthList through fifteenthList; 0x200000
     * variant; 0x400000 sixteenthList; 0x800000 trailingMessage. The message packs the eight
     * presence bits into 0x1-0x80.
     */
    public int bitField0_;
    public int firstInt;
    public int secondInt;
    public int thirdInt;

    /**
     * A set ownership bit means the list is a private ArrayList this builder may append to. A
     * clear bit means it may be shared with a message or be the immutable empty list.
     */
    public List firstList;
    public List secondList;
    public List thirdList;
    public List fourthList;
    public List fifthList;
    public List sixthList;
    public List seventhList;
    public List eighthList;
    public List ninthList;
    public List tenthList;
    public List eleventhList;
    public List twelfthList;

    public int fourthInt;
    /**
     * nestedMessage, variant and trailingMessage hold whole messages, which are combined rather
     * than replaced once present and non-default.
     */
    public ConfigNode nestedMessage;
    public int fifthInt;

    public List thirteenthList;
    public List fourteenthList;
    public List fifteenthList;

    public TypeList variant;
    public List sixteenthList;
    public VersionRequirementTable trailingMessage;

    /**
     * firstInt starts at 6 with its presence bit clear, so a result built without a merged
     * kindCode still carries 6 but reports the field as unset. Every list starts as the immutable
     * empty list and every nested message as its default instance.
     */
    public static ListDialog create() {
        ListDialog builder = new ListDialog();
        builder.firstInt = 6;
        builder.firstList = Collections.emptyList();
        builder.secondList = Collections.emptyList();
        builder.thirdList = Collections.emptyList();
        builder.fourthList = Collections.emptyList();
        builder.fifthList = Collections.emptyList();
        builder.sixthList = Collections.emptyList();
        builder.seventhList = Collections.emptyList();
        builder.eighthList = Collections.emptyList();
        builder.ninthList = Collections.emptyList();
        builder.tenthList = Collections.emptyList();
        builder.eleventhList = Collections.emptyList();
        builder.twelfthList = Collections.emptyList();
        builder.nestedMessage = ConfigNode.defaultInstance;
        builder.thirteenthList = Collections.emptyList();
        builder.fourteenthList = Collections.emptyList();
        builder.fifteenthList = Collections.emptyList();
        builder.variant = TypeList.DEFAULT_INSTANCE;
        builder.sixteenthList = Collections.emptyList();
        builder.trailingMessage = VersionRequirementTable.DEFAULT_INSTANCE;
        return builder;
    }

    @Override
    public final Builder mergeFromMessage(AbstractFieldMessage message) {
        // Only ModifierSetData is accepted; any other message type fails the cast with
        // ClassCastException.
        mergeFrom((ModifierSetData) message);
        return this;
    }

    public final void mergeFrom(ModifierSetData instance) {
        // The default instance has nothing to merge, so its unknown fields and extensions are
        // skipped too.
        if (instance == ModifierSetData.DEFAULT_INSTANCE) {
            return;
        }
        
        // The source's bits use the compact message layout, so 8, 16, 32 and so on here name
        // singular fields, not this builder's list ownership bits.
        int flag = instance.presenceBits;
        
        // Each set singular value overwrites the current one and marks it present.
        if ((flag & 1) == 1) {
            int val = instance.kindCode;
            bitField0_ |= 1;
            this.firstInt = val;
        }
        if ((flag & 2) == 2) {
            int val = instance.labelCode;
            bitField0_ |= 2;
            this.secondInt = val;
        }
        if ((flag & 4) == 4) {
            int val = instance.formatCode;
            bitField0_ |= 4;
            this.thirdInt = val;
        }
        
        // For each list, an empty source changes nothing. If this list is empty, the source list
        // is adopted without copying and ownership is cleared. Otherwise the list is copied once
        // into an owned ArrayList and the source is appended. For example, with [a] adopted from
        // one message and [b] arriving from another, ownership is clear, so a new ArrayList [a] is
        // made, bit 8 is set, and the list becomes [a, b].
        if (!instance.annotationList.isEmpty()) {
            if (this.firstList.isEmpty()) {
                this.firstList = instance.annotationList;
                bitField0_ &= ~8;
            } else {
                if ((bitField0_ & 8) != 8) {
                    this.firstList = new ArrayList(this.firstList);
                    bitField0_ |= 8;
                }
                this.firstList.addAll(instance.annotationList);
            }
        }
        // The remaining lists follow the same pattern, each with its own ownership bit, doubling
        // from 16 up to 0x4000.
        if (!instance.methodList.isEmpty()) {
            if (this.secondList.isEmpty()) {
                this.secondList = instance.methodList;
                bitField0_ &= ~16;
            } else {
                if ((bitField0_ & 16) != 16) {
                    this.secondList = new ArrayList(this.secondList);
                    bitField0_ |= 16;
                }
                this.secondList.addAll(instance.methodList);
            }
        }
        if (!instance.flagIds.isEmpty()) {
            if (this.thirdList.isEmpty()) {
                this.thirdList = instance.flagIds;
                bitField0_ &= ~32;
            } else {
                if ((bitField0_ & 32) != 32) {
                    this.thirdList = new ArrayList(this.thirdList);
                    bitField0_ |= 32;
                }
                this.thirdList.addAll(instance.flagIds);
            }
        }
        if (!instance.reservedIds.isEmpty()) {
            if (this.fourthList.isEmpty()) {
                this.fourthList = instance.reservedIds;
                bitField0_ &= ~0x40;
            } else {
                if ((bitField0_ & 0x40) != 0x40) {
                    this.fourthList = new ArrayList(this.fourthList);
                    bitField0_ |= 0x40;
                }
                this.fourthList.addAll(instance.reservedIds);
            }
        }
        if (!instance.optionList.isEmpty()) {
            if (this.fifthList.isEmpty()) {
                this.fifthList = instance.optionList;
                bitField0_ &= ~0x80;
            } else {
                if ((bitField0_ & 0x80) != 0x80) {
                    this.fifthList = new ArrayList(this.fifthList);
                    bitField0_ |= 0x80;
                }
                this.fifthList.addAll(instance.optionList);
            }
        }
        if (!instance.labelIds.isEmpty()) {
            if (this.sixthList.isEmpty()) {
                this.sixthList = instance.labelIds;
                bitField0_ &= ~0x100;
            } else {
                if ((bitField0_ & 0x100) != 0x100) {
                    this.sixthList = new ArrayList(this.sixthList);
                    bitField0_ |= 0x100;
                }
                this.sixthList.addAll(instance.labelIds);
            }
        }
        if (!instance.fieldList.isEmpty()) {
            if (this.seventhList.isEmpty()) {
                this.seventhList = instance.fieldList;
                bitField0_ &= ~0x200;
            } else {
                if ((bitField0_ & 0x200) != 0x200) {
                    this.seventhList = new ArrayList(this.seventhList);
                    bitField0_ |= 0x200;
                }
                this.seventhList.addAll(instance.fieldList);
            }
        }
        if (!instance.nestedTypes.isEmpty()) {
            if (this.eighthList.isEmpty()) {
                this.eighthList = instance.nestedTypes;
                bitField0_ &= ~0x400;
            } else {
                if ((bitField0_ & 0x400) != 0x400) {
                    this.eighthList = new ArrayList(this.eighthList);
                    bitField0_ |= 0x400;
                }
                this.eighthList.addAll(instance.nestedTypes);
            }
        }
        if (!instance.enumValues.isEmpty()) {
            if (this.ninthList.isEmpty()) {
                this.ninthList = instance.enumValues;
                bitField0_ &= ~0x800;
            } else {
                if ((bitField0_ & 0x800) != 0x800) {
                    this.ninthList = new ArrayList(this.ninthList);
                    bitField0_ |= 0x800;
                }
                this.ninthList.addAll(instance.enumValues);
            }
        }
        if (!instance.oneofs.isEmpty()) {
            if (this.tenthList.isEmpty()) {
                this.tenthList = instance.oneofs;
                bitField0_ &= ~0x1000;
            } else {
                if ((bitField0_ & 0x1000) != 0x1000) {
                    this.tenthList = new ArrayList(this.tenthList);
                    bitField0_ |= 0x1000;
                }
                this.tenthList.addAll(instance.oneofs);
            }
        }
        if (!instance.extensionRanges.isEmpty()) {
            if (this.eleventhList.isEmpty()) {
                this.eleventhList = instance.extensionRanges;
                bitField0_ &= ~0x2000;
            } else {
                if ((bitField0_ & 0x2000) != 0x2000) {
                    this.eleventhList = new ArrayList(this.eleventhList);
                    bitField0_ |= 0x2000;
                }
                this.eleventhList.addAll(instance.extensionRanges);
            }
        }
        if (!instance.constantIds.isEmpty()) {
            if (this.twelfthList.isEmpty()) {
                this.twelfthList = instance.constantIds;
                bitField0_ &= ~0x4000;
            } else {
                if ((bitField0_ & 0x4000) != 0x4000) {
                    this.twelfthList = new ArrayList(this.twelfthList);
                    bitField0_ |= 0x4000;
                }
                this.twelfthList.addAll(instance.constantIds);
            }
        }
        
        // Source bit 8 is deprecatedFlag, and in the builder it lands on 0x8000 because 0x8
        // already tracks firstList ownership.
        if ((flag & 8) == 8) {
            int val = instance.deprecatedFlag;
            bitField0_ |= 0x8000;
            this.fourthInt = val;
        }
        // The incoming message is merged into the existing one only when this builder has already
        // marked it present and holds a non-default value. Otherwise the incoming value replaces
        // it, even if it is the default instance.
        if ((flag & 16) == 16) {
            ConfigNode value = instance.optionMessage;
            if ((bitField0_ & 0x10000) == 0x10000 && this.nestedMessage != ConfigNode.defaultInstance) {
                // The existing message seeds the builder and the incoming one is merged on top.
                // buildPartial is used, so the combined value is not checked for initialization
                // here.
                OuterTypeBuilder builder = ConfigNode.newBuilderFrom(this.nestedMessage);
                builder.mergeFrom(value);
                this.nestedMessage = builder.buildPartial();
            } else {
                this.nestedMessage = value;
            }
            bitField0_ |= 0x10000;
        }
        if ((flag & 32) == 32) {
            int val = instance.reservedFlag;
            bitField0_ |= 0x20000;
            this.fifthInt = val;
        }
        
        // Lists 13 to 15 use bits 0x40000 to 0x100000, above the singular and nested bits just
        // handled.
        if (!instance.deprecatedIds.isEmpty()) {
            if (this.thirteenthList.isEmpty()) {
                this.thirteenthList = instance.deprecatedIds;
                bitField0_ &= ~0x40000;
            } else {
                if ((bitField0_ & 0x40000) != 0x40000) {
                    this.thirteenthList = new ArrayList(this.thirteenthList);
                    bitField0_ |= 0x40000;
                }
                this.thirteenthList.addAll(instance.deprecatedIds);
            }
        }
        if (!instance.reservedNames.isEmpty()) {
            if (this.fourteenthList.isEmpty()) {
                this.fourteenthList = instance.reservedNames;
                bitField0_ &= ~0x80000;
            } else {
                if ((bitField0_ & 0x80000) != 0x80000) {
                    this.fourteenthList = new ArrayList(this.fourteenthList);
                    bitField0_ |= 0x80000;
                }
                this.fourteenthList.addAll(instance.reservedNames);
            }
        }
        if (!instance.syntheticIds.isEmpty()) {
            if (this.fifteenthList.isEmpty()) {
                this.fifteenthList = instance.syntheticIds;
                bitField0_ &= ~0x100000;
            } else {
                if ((bitField0_ & 0x100000) != 0x100000) {
                    this.fifteenthList = new ArrayList(this.fifteenthList);
                    bitField0_ |= 0x100000;
                }
                this.fifteenthList.addAll(instance.syntheticIds);
            }
        }
        
        // Follows the same combine-or-replace rule, through a builder seeded from the current
        // variant.
        if ((flag & 64) == 64) {
            TypeList value = instance.headerRecord;
            if ((bitField0_ & 0x200000) == 0x200000 && this.variant != TypeList.DEFAULT_INSTANCE) {
                VariantBuilder builder = TypeList.newBuilder(this.variant);
                builder.mergeTypeList(value);
                this.variant = builder.buildList();
            } else {
                this.variant = value;
            }
            bitField0_ |= 0x200000;
        }
        
        if (!instance.packedTags.isEmpty()) {
            if (this.sixteenthList.isEmpty()) {
                this.sixteenthList = instance.packedTags;
                bitField0_ &= ~0x400000;
            } else {
                if ((bitField0_ & 0x400000) != 0x400000) {
                    this.sixteenthList = new ArrayList(this.sixteenthList);
                    bitField0_ |= 0x400000;
                }
                this.sixteenthList.addAll(instance.packedTags);
            }
        }
        
        // Combined through a fresh builder whose items start empty, with the existing value merged
        // first and the incoming one second.
        if ((flag & 128) == 128) {
            VersionRequirementTable value = instance.extensionValue;
            if ((bitField0_ & 0x800000) == 0x800000 && this.trailingMessage != VersionRequirementTable.DEFAULT_INSTANCE) {
                MessageBuilder builder = new MessageBuilder(2);
                builder.items = Collections.emptyList();
                builder.mergeFrom(this.trailingMessage);
                builder.mergeFrom(value);
                this.trailingMessage = builder.buildRepeated();
            } else {
                this.trailingMessage = value;
            }
            bitField0_ |= 0x800000;
        }
        
        // Extension data goes through the inherited mergeExtensionFields, and then the source's
        // unknown fields are appended after this builder's own.
        mergeExtensionFields(instance);
        unknownFields = unknownFields.concat(instance.unknownFields);
    }
    
    @Override
    public final Object clone() {
        // Cloning goes through buildPartial, which freezes every owned list and clears its bit.
        // This builder and the clone then share those read-only lists, and each copies them before
        // appending again.
        ListDialog builder = create();
        builder.mergeFrom(buildPartial());
        return builder;
    }

    @Override
    public final MessageLite build() {
        ModifierSetData built = buildPartial();
        // A result that reports itself uninitialized is not returned; UninitializedException is
        // thrown instead, and buildPartial remains the way to get partial results.
        if (!built.isInitialized()) {
            throw new UninitializedException();
        }
        return built;
    }

    public final ModifierSetData buildPartial() {
        ModifierSetData result = new ModifierSetData(this);
        // The snapshot feeds the presence remapping. The list steps below clear ownership bits in
        // bitField0_ itself, and those bits never reach the result either way.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;

    // Scalar and message presence bits are remapped to the message's own layout.
    if ((from_bitField0_ & 0x00000001) == 0x00000001) { to_bitField0_ |= 0x00000001; }
    // Every value is copied whether or not it was set, so unset fields carry defaults such as
    // firstInt's 6.
    result.kindCode = firstInt;
    if ((from_bitField0_ & 0x00000002) == 0x00000002) { to_bitField0_ |= 0x00000002; }
    result.labelCode = secondInt;
    if ((from_bitField0_ & 0x00000004) == 0x00000004) { to_bitField0_ |= 0x00000004; }
    result.formatCode = thirdInt;

    // Each owned list is wrapped read-only before the result gets it, and ownership is cleared so
    // the next merge copies the list instead of appending into one the result now holds. Unowned
    // lists are passed as they are.
    if ((bitField0_ & 0x00000008) == 0x00000008) { firstList = Collections.unmodifiableList(firstList); bitField0_ = (bitField0_ & ~0x00000008); }
    result.annotationList = firstList;
    if ((bitField0_ & 0x00000010) == 0x00000010) { secondList = Collections.unmodifiableList(secondList); bitField0_ = (bitField0_ & ~0x00000010); }
    result.methodList = secondList;
    if ((bitField0_ & 0x00000020) == 0x00000020) { thirdList = Collections.unmodifiableList(thirdList); bitField0_ = (bitField0_ & ~0x00000020); }
    result.flagIds = thirdList;
    if ((bitField0_ & 0x00000040) == 0x00000040) { fourthList = Collections.unmodifiableList(fourthList); bitField0_ = (bitField0_ & ~0x00000040); }
    result.reservedIds = fourthList;
    if ((bitField0_ & 0x00000080) == 0x00000080) { fifthList = Collections.unmodifiableList(fifthList); bitField0_ = (bitField0_ & ~0x00000080); }
    result.optionList = fifthList;
    if ((bitField0_ & 0x00000100) == 0x00000100) { sixthList = Collections.unmodifiableList(sixthList); bitField0_ = (bitField0_ & ~0x00000100); }
    result.labelIds = sixthList;
    if ((bitField0_ & 0x00000200) == 0x00000200) { seventhList = Collections.unmodifiableList(seventhList); bitField0_ = (bitField0_ & ~0x00000200); }
    result.fieldList = seventhList;
    if ((bitField0_ & 0x00000400) == 0x00000400) { eighthList = Collections.unmodifiableList(eighthList); bitField0_ = (bitField0_ & ~0x00000400); }
    result.nestedTypes = eighthList;
    if ((bitField0_ & 0x00000800) == 0x00000800) { ninthList = Collections.unmodifiableList(ninthList); bitField0_ = (bitField0_ & ~0x00000800); }
    result.enumValues = ninthList;
    if ((bitField0_ & 0x00001000) == 0x00001000) { tenthList = Collections.unmodifiableList(tenthList); bitField0_ = (bitField0_ & ~0x00001000); }
    result.oneofs = tenthList;
    if ((bitField0_ & 0x00002000) == 0x00002000) { eleventhList = Collections.unmodifiableList(eleventhList); bitField0_ = (bitField0_ & ~0x00002000); }
    result.extensionRanges = eleventhList;
    if ((bitField0_ & 0x00004000) == 0x00004000) { twelfthList = Collections.unmodifiableList(twelfthList); bitField0_ = (bitField0_ & ~0x00004000); }
    result.constantIds = twelfthList;
    // Builder bits 0x8000, 0x10000 and 0x20000 map down to message bits 0x8, 0x10 and 0x20. For
    // example, a builder holding only fourthInt and variant, with bits 0x208000, yields result
    // bits 0x48.
    if ((from_bitField0_ & 0x00008000) == 0x00008000) { to_bitField0_ |= 0x00000008; }
    result.deprecatedFlag = fourthInt;
    if ((from_bitField0_ & 0x00010000) == 0x00010000) { to_bitField0_ |= 0x00000010; }
    result.optionMessage = nestedMessage;
    if ((from_bitField0_ & 0x00020000) == 0x00020000) { to_bitField0_ |= 0x00000020; }
    result.reservedFlag = fifthInt;
    if ((bitField0_ & 0x00040000) == 0x00040000) { thirteenthList = Collections.unmodifiableList(thirteenthList); bitField0_ = (bitField0_ & ~0x00040000); }
    result.deprecatedIds = thirteenthList;
    if ((bitField0_ & 0x00080000) == 0x00080000) { fourteenthList = Collections.unmodifiableList(fourteenthList); bitField0_ = (bitField0_ & ~0x00080000); }
    result.reservedNames = fourteenthList;
    if ((bitField0_ & 0x00100000) == 0x00100000) { fifteenthList = Collections.unmodifiableList(fifteenthList); bitField0_ = (bitField0_ & ~0x00100000); }
    result.syntheticIds = fifteenthList;
    if ((from_bitField0_ & 0x00200000) == 0x00200000) { to_bitField0_ |= 0x00000040; }
    result.headerRecord = variant;
    if ((bitField0_ & 0x00400000) == 0x00400000) { sixteenthList = Collections.unmodifiableList(sixteenthList); bitField0_ = (bitField0_ & ~0x00400000); }
    result.packedTags = sixteenthList;
    // trailingMessage's 0x800000 becomes the top message bit 0x80.
    if ((from_bitField0_ & 0x00800000) == 0x00800000) { to_bitField0_ |= 0x00000080; }
    result.extensionValue = trailingMessage;
    // The result gets only the remapped presence bits; ownership bits are not copied.
    result.presenceBits = to_bitField0_;
    return result;
    }

    @Override
    public final Builder mergeFromInput(CodedInputStream input, ExtensionRegistry registry) throws ParseException2 {
        ModifierSetData parsed = null;
        try {
            // The parsing constructor reads a full message from the stream, using the given
            // registry.
            parsed = new ModifierSetData(input, registry);
        } catch (ParseException2 e) {
            // If parsing fails, the unfinished message carried by the exception is merged by the
            // finally block before the exception is rethrown, so fields read before the failure
            // stay in this builder. A null unfinished message merges nothing.
            parsed = (ModifierSetData) e.unfinishedMessage;
            throw e;
        } finally {
            if (parsed != null) mergeFrom(parsed);
        }
        return this;
    }
}
