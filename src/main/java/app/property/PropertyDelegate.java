/*
 * One-method read contract taking a receiver and a KParameterHolder.
 */
package app.property;

import reflection.KParameterHolder;

public interface PropertyDelegate {
    Object getValue(Object thisRef, KParameterHolder kParameterHolder);
}
