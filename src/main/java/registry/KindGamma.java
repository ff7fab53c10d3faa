/*
 * Singleton Kind subtype whose INSTANCE is the fifth entry of Kind.KINDS.
 */
package registry;

public final class KindGamma extends Kind {

    public static final KindGamma INSTANCE = new KindGamma();
}
