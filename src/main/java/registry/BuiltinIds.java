package registry;

import app.names.Expression2;
import app.names.FqName;

import java.util.Collections;
import java.util.Set;

/**
 * Ids of built-in classes that are never read from a package's class data: kotlin.Cloneable is
 * made by the built-ins themselves.
 */
public final class BuiltinIds {

    public static final Set<Expression2> EXCLUDED =
            Collections.singleton(Expression2.of(new FqName("kotlin.Cloneable")));

    private BuiltinIds() {
    }
}
