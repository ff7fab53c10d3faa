package wrappers;

import java.util.List;

import kotlin.Function;

/**
 * An array constant: its list of element constants, and the function that gives its type
 * (ListQueryWrapper passes one that always gives the same type; AnnotationTargets the
 * annotations.AnnotationTargetTypeResolver, a Transformer of the module).
 */
public class Field extends Entry {
    public final Function<Object> computeType;

    public Field(List<?> value, Function<Object> computeType) {
        super(value);
        this.computeType = computeType;
    }
}
