/*
 * Singleton Kind subtype whose INSTANCE is the second entry of Kind.KINDS.
 */
package registry;

public final class KindZeta extends Kind {

    public static final KindZeta INSTANCE = new KindZeta();
}
