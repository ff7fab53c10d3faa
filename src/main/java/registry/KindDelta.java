/*
 * Singleton Kind subtype whose INSTANCE is the third entry of Kind.KINDS.
 */
package registry;

public final class KindDelta extends Kind {

    public static final KindDelta INSTANCE = new KindDelta();
}
