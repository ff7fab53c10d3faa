package resolution;

import app.context.Context2;
import app.dispatch2.DeclarationDescriptor;

/**
 * Kind tests on declarations. Class kinds are numbered from 1: class 1, interface 2, enum class 3,
 * enum entry 4, annotation class 5, object 6.
 */
public final class LazyHolder {

    private LazyHolder() {
    }

    /** Whether d is a class declaration of the given kind. */
    public static boolean hasFlag(DeclarationDescriptor d, int kind) {
        return d instanceof Context2 && ((Context2) d).kind() == kind;
    }

    /** Whether d is an enum entry, which sorts before every other declaration. */
    public static boolean isSpecialDescriptor(DeclarationDescriptor d) {
        return hasFlag(d, 4);
    }
}
