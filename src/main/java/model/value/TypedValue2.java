package model.value;

import app.names.Key;

import model.annotation.Argument;

/**
 * Base for arguments that carry the key they belong to.
 */
public abstract class TypedValue2 implements Argument {
    /**
     * The key this argument belongs to; subclasses pass it through unchanged.
     */
    public final Key descriptor;

    public TypedValue2(Key descriptor) {
        this.descriptor = descriptor;
    }
}
