package app.bridge2;

import app.names.Expression2;

/**
 * Maps an expression to a Resolution.
 */
public interface Resolver {
    Resolution resolve(Expression2 expression2);
}
