/*
 * Adds no members to Environment2; it serves only as a type.
 */
package app.state3;

import app.dispatch2.Environment2;

public interface StateEvent extends Environment2 {
}
