/*
 * Interface with a batch method taking a Context2 and a list, and a single method taking a
 * DebugAdapter. DEFAULT is one shared DefaultSink.
 */
package app.bridge2;

import app.context.Context2;
import app.remote.DebugAdapter;

import java.util.ArrayList;

public interface EventSink {
    public static final DefaultSink DEFAULT = new DefaultSink();

    void onBatch(Context2 context2, ArrayList arrayList);

    void onSingle(DebugAdapter adapter);
}
