package wrappers;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * An array constant: its list of element constants, and the function that gives its type
 * (ListQueryWrapper passes one that always gives the same type).
 */
public class Field extends Entry {
    public final Function1<Object, Object> computeType;

    public Field(List<?> value, Function1<Object, Object> computeType) {
        super(value);
        this.computeType = computeType;
    }
}
