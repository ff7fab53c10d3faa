/*
 * Pairs an owning Key, kept by the TypedValue2 base, with a Class fixed at construction.
 */
package model.value;

import app.names.Key;

import model.annotation.Argument;

/**
 * An argument holding a class.
 */
public final class ClassValue extends TypedValue2 implements Argument {
    public final Class type;

    public ClassValue(Key owner, Class type) {
        super(owner);
        this.type = type;
    }
}
