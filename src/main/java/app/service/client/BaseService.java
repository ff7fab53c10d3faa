package app.service.client;

import base.Field;

/**
 * Base for services built on Field with a null first argument and zero.
 */
public abstract class BaseService extends Field implements SqlStatement {

    public static final int DEFAULT_FLAGS;

    // Assigned here so the value is not inlined as a compile-time constant.
    static {
        DEFAULT_FLAGS = 0;
    }

    protected BaseService() {
        super(null, 0);
    }
}
