/*
 * Singleton Kind subtype whose INSTANCE is the sixth entry of Kind.KINDS.
 */
package registry;

public final class KindAlpha extends Kind {

    public static final KindAlpha INSTANCE = new KindAlpha();
}
