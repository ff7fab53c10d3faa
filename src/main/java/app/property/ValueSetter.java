/*
 * Extends the read contract with a write taking the same arguments plus a value.
 */
package app.property;

import reflection.KParameterHolder;

public interface ValueSetter extends PropertyDelegate {
    void setValue(Object thisRef, KParameterHolder kParameterHolder, Object value);
}
