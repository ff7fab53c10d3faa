package app.message;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import protocol.CodedInputStream;
import proto.ExtensionRegistry;

/**
 * The parser of one message type, shared by every message class: the kind names the type and
 * CodedInputStream.readMessage calls parsePartialFrom, which runs that type's parsing constructor.
 * Each message class holds its parser in a static field (e.g. Sequence.TYPE_KIND = new Parser(27)).
 */
public class Parser {

    /** Message class of each kind, by the number its parser was created with; null where unused. */
    private static final String[] TYPES = new String[29];

    static {
        TYPES[1] = "app.message.OneofNode";
        TYPES[2] = "app.message.FieldMessage";
        TYPES[3] = "app.message.ModifierSetData";
        TYPES[4] = "app.message.MessageOptions";
        TYPES[5] = "app.message.ItemMessage";
        TYPES[7] = "app.message.SequenceNode";
        TYPES[8] = "app.message.Options2";
        TYPES[10] = "app.message.LayoutNode";
        TYPES[11] = "app.message.Options";
        TYPES[12] = "app.message.ClassMessage";
        TYPES[14] = "app.message.Scope2";
        TYPES[16] = "app.message.ConfigNode";
        TYPES[18] = "app.message.ClassType";
        TYPES[19] = "app.message.TypeArgument";
        TYPES[22] = "app.message.VersionRequirement";
        TYPES[23] = "app.message.VersionRequirementTable";
        TYPES[24] = "codec.message.IntPairMessage";
        TYPES[25] = "codec.message.OtherIntPairMessage";
        TYPES[26] = "codec.message.ComplexMessage";
        TYPES[27] = "codec.message.Sequence";
        TYPES[28] = "codec.message.Attribute";
    }

    public final int kind;

    public Parser(int kind) {
        this.kind = kind;
    }

    /** The message class this parser builds. */
    public Class<?> messageType() {
        String name = kind >= 0 && kind < TYPES.length ? TYPES[kind] : null;
        if (name == null) {
            throw new IllegalStateException("No message type for parser kind " + kind);
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Message type of parser kind " + kind + " is missing: " + name, e);
        }
    }

    /**
     * Parses one message of this parser's type from input (up to its end or current limit); the
     * message's parsing constructor takes (input, registry) or, for types without extensions, (input).
     */
    public Object parsePartialFrom(CodedInputStream input, ExtensionRegistry registry) throws IOException {
        Class<?> type = messageType();
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 2 && params[0] == CodedInputStream.class
                        && params[1] == ExtensionRegistry.class) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(input, registry);
                }
            }
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Class<?>[] params = constructor.getParameterTypes();
                if (params.length == 1 && params[0] == CodedInputStream.class) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(input);
                }
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) {
                throw (IOException) cause;
            }
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IOException(cause);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException(type.getName() + " has no parsing constructor");
    }

    /** Parses a whole message from bytes. */
    public Object parseFrom(byte[] data) throws IOException {
        CodedInputStream input = CodedInputStream.newInstance(data);
        Object message = parsePartialFrom(input, ExtensionRegistry.getEmptyRegistry());
        input.checkLastTagWas(0);
        return message;
    }
}
