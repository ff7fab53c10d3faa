/*
 * Singleton Kind subtype whose INSTANCE is the first entry of Kind.KINDS.
 */
package registry;

public final class KindEpsilon extends Kind {

    public static final KindEpsilon INSTANCE = new KindEpsilon();
}
