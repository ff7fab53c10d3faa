package app.message;

import app.proto.BuilderBase;
import errors.UninitializedException;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import proto.MessageLite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder of ClassMessage (ClassMessage.toBuilder): it keeps the message's fields under the same
 * names and presence bits; merging takes every field the other message has set, appends its
 * lists and merges a type or parameter this builder already holds field by field.
 */
public final class ClassMessageBuilder extends BuilderBase {
    public int bitField0_;
    public int lineNumber_ = 518;
    public int majorVersion_ = 2054;
    public int minorVersion_;
    public ConfigNode outerType_ = ConfigNode.defaultInstance;
    public List entries_ = Collections.emptyList();
    public ConfigNode innerType_ = ConfigNode.defaultInstance;
    public ItemMessage mode_ = ItemMessage.defaultInstance;
    public int nameIndex_;
    public int descriptorIndex_;
    public int bitsOne_;
    public int flagsValue_;
    public List nestedTypes_ = Collections.emptyList();
    public List packedIndexes_ = Collections.emptyList();
    public List extendIds_ = Collections.emptyList();

    public static ClassMessageBuilder create() {
        return new ClassMessageBuilder();
    }

    @Override
    public final Builder mergeFrom(AbstractFieldMessage other) {
        return mergeFrom((ClassMessage) other);
    }

    public final ClassMessageBuilder mergeFrom(ClassMessage other) {
        if (other == ClassMessage.defaultInstance) return this;
        int bits = other.bitField0_;
        if ((bits & 1) == 1) lineNumber_ = other.lineNumber_;
        if ((bits & 2) == 2) majorVersion_ = other.majorVersion_;
        if ((bits & 4) == 4) minorVersion_ = other.minorVersion_;
        if ((bits & 8) == 8) outerType_ = mergeType(outerType_, (bitField0_ & 8) == 8, other.outerType_);
        if ((bits & 16) == 16) bitsOne_ = other.bitsOne_;
        if ((bits & 32) == 32) innerType_ = mergeType(innerType_, (bitField0_ & 32) == 32, other.innerType_);
        if ((bits & 64) == 64) flagsValue_ = other.flagsValue_;
        if ((bits & 128) == 128) {
            mode_ = (bitField0_ & 128) == 128 && mode_ != ItemMessage.defaultInstance
                    ? ItemMessageBuilder.create().add(mode_).add(other.mode_).buildPartial() : other.mode_;
        }
        if ((bits & 256) == 256) nameIndex_ = other.nameIndex_;
        if ((bits & 512) == 512) descriptorIndex_ = other.descriptorIndex_;
        bitField0_ |= bits;
        entries_ = append(entries_, other.entries_);
        nestedTypes_ = append(nestedTypes_, other.nestedTypes_);
        packedIndexes_ = append(packedIndexes_, other.packedIndexes_);
        extendIds_ = append(extendIds_, other.extendIds_);
        mergeFields(other);
        unknownFields = unknownFields.concat(other.unknownFields);
        return this;
    }

    private static ConfigNode mergeType(ConfigNode current, boolean held, ConfigNode incoming) {
        if (!held || current == ConfigNode.defaultInstance) return incoming;
        return ConfigNode.newBuilderFrom(current).mergeFrom(incoming).buildPartial();
    }

    @SuppressWarnings("unchecked")
    private static List append(List current, List incoming) {
        if (incoming.isEmpty()) return current;
        if (current.isEmpty()) return incoming;
        List merged = new ArrayList(current);
        merged.addAll(incoming);
        return merged;
    }

    public final ClassMessage buildPartial() {
        ClassMessage result = new ClassMessage(this);
        result.lineNumber_ = lineNumber_;
        result.majorVersion_ = majorVersion_;
        result.minorVersion_ = minorVersion_;
        result.outerType_ = outerType_;
        result.entries_ = Collections.unmodifiableList(entries_);
        result.innerType_ = innerType_;
        result.mode_ = mode_;
        result.nameIndex_ = nameIndex_;
        result.descriptorIndex_ = descriptorIndex_;
        result.bitsOne_ = bitsOne_;
        result.flagsValue_ = flagsValue_;
        result.nestedTypes_ = Collections.unmodifiableList(nestedTypes_);
        result.packedIndexes_ = Collections.unmodifiableList(packedIndexes_);
        result.extendIds_ = Collections.unmodifiableList(extendIds_);
        result.bitField0_ = bitField0_;
        return result;
    }

    @Override
    public final MessageLite build() {
        ClassMessage result = buildPartial();
        if (!result.isInitialized()) {
            throw new UninitializedException();
        }
        return result;
    }

    @Override
    public final Object clone() {
        return create().mergeFrom(buildPartial());
    }
}
