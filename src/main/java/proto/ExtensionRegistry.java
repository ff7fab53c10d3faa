package proto;

import java.util.HashMap;
import java.util.Map;

/**
 * The extensions known while parsing, looked up by containing message type and field number. The
 * parsers pass it along to nested messages; an empty registry makes every extension field unknown.
 */
public class ExtensionRegistry {

    private static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);

    private final Map<Key, Object> extensions;

    public ExtensionRegistry() {
        this(false);
    }

    private ExtensionRegistry(boolean empty) {
        extensions = empty ? java.util.Collections.<Key, Object>emptyMap() : new HashMap<Key, Object>();
    }

    public static ExtensionRegistry getEmptyRegistry() {
        return EMPTY;
    }

    public static ExtensionRegistry newInstance() {
        return new ExtensionRegistry();
    }

    /** Registers extension as field number fieldNumber of messages like containingType. */
    public void add(Object containingType, int fieldNumber, Object extension) {
        extensions.put(new Key(containingType, fieldNumber), extension);
    }

    /** The extension registered for the field, or null. */
    public Object findLiteExtensionByNumber(Object containingType, int fieldNumber) {
        return extensions.get(new Key(containingType, fieldNumber));
    }

    private static final class Key {
        private final Object type;
        private final int number;

        Key(Object type, int number) {
            this.type = type;
            this.number = number;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Key)) {
                return false;
            }
            Key k = (Key) o;
            return type == k.type && number == k.number;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(type) * 65535 + number;
        }
    }
}
