/*
 * Singleton Kind subtype whose INSTANCE is the fourth entry of Kind.KINDS.
 */
package registry;

public final class KindBeta extends Kind {

    public static final KindBeta INSTANCE = new KindBeta();
}
