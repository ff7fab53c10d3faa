package protocol;

import proto.MessageLite;

/**
 * Base of the generated messages: each knows its serialized size, whether its required fields are
 * set, and hands out builders of its type. The fields it did not know when parsed are kept by the
 * subclass as an UnknownFieldSet.
 */
public abstract class AbstractFieldMessage implements MessageLite {

    protected AbstractFieldMessage() {
    }

    /** A builder holding this message's values. */
    public abstract Builder toBuilder();

    /** An empty builder of this message's type. */
    public abstract Builder newBuilderForType();

    /** Writes the set fields, then the kept unknown fields, to output. */
    public abstract void writeTo(app.callbacks.CodedOutput output);

    /** The number of bytes writeTo produces. */
    public abstract int getSerializedSize();

    /** A message of this type with no field set, as an empty builder builds it. */
    public MessageLite getDefaultInstanceForType() {
        return newBuilderForType().build();
    }

    /** True when every required field is set; messages without required fields always are. */
    public boolean isInitialized() {
        return true;
    }

    /**
     * A singular extension field of containingType's messages: number and type say how it is
     * written, defaultValue is what it reads as while unset, messageDefault is the default instance
     * of a message-typed value (null otherwise).
     */
    public static runtime.CallbackDefaults newField(MessageLite containingType, Object defaultValue, MessageLite messageDefault,
                                                    int number, app.proto.App type, Class<?> singularType) {
        return new runtime.CallbackDefaults(containingType, new app.proto.RecalcTask(number, type, false), defaultValue,
                messageDefault, singularType);
    }

    /** A repeated extension field of containingType's messages; it reads as an empty list while unset. */
    public static runtime.CallbackDefaults newMessageField(MessageLite containingType, MessageLite messageDefault,
                                                           int number, app.proto.App type, Class<?> singularType) {
        return new runtime.CallbackDefaults(containingType, new app.proto.RecalcTask(number, type, true),
                java.util.Collections.emptyList(), messageDefault, singularType);
    }
}
