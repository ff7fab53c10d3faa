package protocol;

import java.util.List;

/**
 * Message 39: the float values of the report, numbered from 1 (app.core.ChannelSample each).
 */
public final class BoundingBox {
    public List values;
}
