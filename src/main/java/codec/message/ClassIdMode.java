/*
 * Three class-id modes, each holding a fixed int that getNumber returns to satisfy NumberedEnum.
 */
package codec.message;

import protocol.NumberedEnum;

public enum ClassIdMode implements NumberedEnum {

    NONE(0),

    INTERNAL_TO_CLASS_ID(1),

    DESC_TO_CLASS_ID(2);

    @Override
    public final int getNumber() {
        return value;
    }

    private ClassIdMode(int value) {
        this.value = value;
    }

    public final int value;
}
