/*
 * Callback contract keyed by Key: it takes assignments, sets and bindings, opens nested child
 * sinks, returns a Resolver from resolve, and ends with a call to finish.
 */
package app.typing;

import app.names.Expression2;
import app.names.Key;
import wrappers.Value;

public interface ActionSink
{
    void assign(Key slot, Value value);
    ActionSink nested(Expression2 observer, Key key);
    void set(Key slot, Object value);
    void bind(Key owner, Expression2 expr, Key target);
    Resolver resolve(Key value);

    void finish();
}
