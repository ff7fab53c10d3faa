package app.dispatch2;

import java.util.ArrayList;

import app.collections.MapUtil;

public final class MultiFieldValueClassRepresentation extends ValueClassRepresentation {
    public final ArrayList underlyingPropertyNames;

    public final String toString() {
        return "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=" + this.underlyingPropertyNames + ')';
    }

    public MultiFieldValueClassRepresentation(ArrayList underlyingPropertyNames) {
        this.underlyingPropertyNames = underlyingPropertyNames;
        // Duplicates are found by size: names [a, b, a] give a set of 2 against a list of 3, so
        // this throws.
        if (MapUtil.toSet(underlyingPropertyNames).size() != underlyingPropertyNames.size()) {
            throw new IllegalArgumentException("Some properties have the same names");
        }
    }
}
