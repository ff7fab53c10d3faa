/*
 * TypeDescriptor for one primitive kind; TypeDescriptor holds one shared instance per kind as a
 * constant.
 */
package app.typing;

import app.composite.checks.PrimitiveKind;

public final class PrimitiveType extends TypeDescriptor
{
    public final PrimitiveKind valueType;

    public PrimitiveType(PrimitiveKind valueType) {
        this.valueType = valueType;
    }
}
