/*
 * Collects ItemMessage fields and their presence bits through add, then copies them into a new
 * ItemMessage in buildPartial. build adds the initialization check, and clone round-trips through
 * buildPartial and add. Each bit of bitField0 marks one field as set: 1 flags, 2 name, 4
 * primaryType, 8 typeId, 16 secondaryType, 32 varargElementTypeId.
 */
package app.message;

import app.proto.BuilderBase;
import errors.UninitializedException;
import protocol.AbstractFieldMessage;
import protocol.Builder;
import proto.MessageLite;

/**
 * Builder of ItemMessage, with its fields under the message's presence bits: primaryType is the
 * parameter's type, secondaryType its vararg element type; add merges the fields a message has
 * set (a type already held is merged field by field).
 */
public final class ItemMessageBuilder extends BuilderBase {
    /**
     * Presence bits, ORed with the bits of every merged message and copied unchanged into the
     * built message.
     */
    public int bitField0;
    public int flags;
    public int name;
    public ConfigNode primaryType = ConfigNode.defaultInstance;
    public int typeId;
    public ConfigNode secondaryType = ConfigNode.defaultInstance;
    public int varargElementTypeId;

    public static ItemMessageBuilder create() {
        return new ItemMessageBuilder();
    }

    @Override
    public final Builder mergeFrom(AbstractFieldMessage other) {
        return add((ItemMessage) other);
    }

    public final ItemMessageBuilder add(ItemMessage other) {
        // The shared default instance has nothing set, so merging it returns at once without
        // touching bits or unknown fields.
        if (other == ItemMessage.defaultInstance) return this;
        int bits = other.bitField0_;
        if ((bits & 1) == 1) flags = other.flags_;
        if ((bits & 2) == 2) name = other.name_;
        if ((bits & 4) == 4) primaryType = merge(primaryType, (bitField0 & 4) == 4, other.type_);
        if ((bits & 8) == 8) typeId = other.typeId_;
        if ((bits & 16) == 16) secondaryType = merge(secondaryType, (bitField0 & 16) == 16, other.varargElementType_);
        if ((bits & 32) == 32) varargElementTypeId = other.varargElementTypeId_;
        bitField0 |= bits;
        mergeFields(other);
        unknownFields = unknownFields.concat(other.unknownFields);
        return this;
    }

    /**
     * Example: with bit 4 already set and a non-default current node, the result is a copy of
     * current with the incoming node's set fields laid over it; otherwise the incoming node object
     * itself is stored.
     */
    private static ConfigNode merge(ConfigNode current, boolean held, ConfigNode incoming) {
        if (!held || current == ConfigNode.defaultInstance) return incoming;
        return ConfigNode.newBuilderFrom(current).mergeFrom(incoming).buildPartial();
    }

    public final ItemMessage buildPartial() {
        ItemMessage result = new ItemMessage(this);
        result.flags_ = flags;
        result.name_ = name;
        result.type_ = primaryType;
        result.typeId_ = typeId;
        result.varargElementType_ = secondaryType;
        result.varargElementTypeId_ = varargElementTypeId;
        // The bits are copied as they stand, so a field never merged still reads as absent in the
        // built message.
        result.bitField0_ = bitField0;
        return result;
    }

    @Override
    public final MessageLite build() {
        ItemMessage result = buildPartial();
        // buildPartial skips this check; only build throws when ItemMessage reports itself
        // uninitialized.
        if (!result.isInitialized()) {
            throw new UninitializedException();
        }
        return result;
    }

    @Override
    public final Object clone() {
        // The copy gets the same fields and bits through add; because a fresh builder holds no
        // node bits, nested nodes are stored by reference, not rebuilt.
        return create().add(buildPartial());
    }
}
