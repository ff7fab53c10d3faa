package app.bridge2;

import app.context.Context2;
import app.remote.DebugAdapter;

import java.util.ArrayList;

/**
 * The fallback EventSink (EventSink.DEFAULT, SharedHolder.shared): it drops every event it is given.
 */
public final class DefaultSink implements EventSink {

    @Override
    public void onBatch(Context2 context2, ArrayList arrayList) {
    }

    @Override
    public void onSingle(DebugAdapter adapter) {
    }
}
