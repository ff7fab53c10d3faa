package app.bridge2;

import app.names.Expression2;

/**
 * Maps an expression to the ClassData found for it.
 */
public interface Resolver {
    ClassData resolve(Expression2 expression2);
}
