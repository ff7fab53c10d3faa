/*
 * Three shared, stateless Flags instances that callers tell apart only by identity.
 */
package annotations;

public final class Flags {

    public static final Flags primary = new Flags();
    public static final Flags secondary = new Flags();
    public static final Flags tertiary = new Flags();

}
