/*
 * Pairs a Key, kept by the TypedValue2 base, with an enum constant fixed at construction.
 */
package model.value;

import app.names.Key;

import model.annotation.Argument;

/**
 * An argument holding an enum constant.
 */
public final class EnumValue extends TypedValue2 implements Argument {
    public final Enum enumConstant;

    public EnumValue(Key key, Enum enumConstant) {
        super(key);
        this.enumConstant = enumConstant;
    }
}
