/*
 * Abstract paint base that holds a shared 1.0 by 1.0 unit-size constant.
 */
package app.canvas;

import app.remote.DebugAdapter;

public abstract class Paint2 {
    public static final DebugAdapter UNIT_SIZE;

    static {
        UNIT_SIZE = new DebugAdapter(1.0f, 1.0f);
    }
}
