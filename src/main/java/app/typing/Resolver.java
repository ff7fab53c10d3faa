/*
 * Counterpart to ActionSink: it applies values, attaches expressions with a source key, releases
 * resources, opens an ActionSink for an expression, and ends with end.
 */
package app.typing;

import app.names.Expression2;
import app.names.Key;
import wrappers.Value;

public interface Resolver
{
    void apply(Value d);
    void attach(Expression2 expr, Key source);
    void release(Object resource);
    ActionSink open(Expression2 expr);
    void end();
}
