/*
 * Fixed table of access modes, each a numeric code with temporary and persistent flags.
 */
package flags;

public final class AccessMode {
    public static final AccessMode READ = new AccessMode(0, true, false);
    /**
     * WRITE is the only mode whose temporary flag is false.
     */
    public static final AccessMode WRITE = new AccessMode(2, false, false);
    public static final AccessMode EXECUTE = new AccessMode(3, true, false);
    public static final AccessMode APPEND = new AccessMode(4, true, false);
    /**
     * Listed in code order 0 to 4, so VALUES[code] finds a mode; code 1 has no named constant and
     * is the only persistent one.
     */
    public static final AccessMode[] VALUES = {
        READ,
        new AccessMode(1, true, true),
        WRITE,
        EXECUTE,
        APPEND
    };

    public final int code;
    public final boolean temporary;
    public final boolean persistent;

    public AccessMode(int code, boolean temporary, boolean persistent) {
        this.code = code;
        this.temporary = temporary;
        this.persistent = persistent;
    }
}
