package runtime;

import app.proto.RecalcTask;

import proto.MessageLite;

/**
 * An extension field of a message type (codec.message.FieldTypes declares the JVM ones): the
 * message type it extends (by its default instance), its descriptor (number, wire type, repeated),
 * the value an unset singular extension reads as, the default instance of a message-typed value,
 * and the Java class of one value.
 */
public final class CallbackDefaults {
    public final MessageLite containingTypeDefaultInstance;
    public final RecalcTask descriptor;
    public final Object defaultValue;
    public final MessageLite messageDefaultInstance;
    public final Class<?> singularType;

    public CallbackDefaults(MessageLite containingTypeDefaultInstance, RecalcTask descriptor, Object defaultValue,
                            MessageLite messageDefaultInstance, Class<?> singularType) {
        this.containingTypeDefaultInstance = containingTypeDefaultInstance;
        this.descriptor = descriptor;
        this.defaultValue = defaultValue;
        this.messageDefaultInstance = messageDefaultInstance;
        this.singularType = singularType;
    }
}
