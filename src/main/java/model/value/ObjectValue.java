/*
 * Pairs a Key with any value; the constructor accepts null without checking.
 */
package model.value;

import app.names.Key;

import model.annotation.Argument;

/**
 * An argument holding a plain value.
 */
public final class ObjectValue extends TypedValue2 implements Argument {
    public final Object value;

    public ObjectValue(Key key, Object value) {
        super(key);
        this.value = value;
    }
}
