package app.map.options;

import app.remote.DebugAdapter;

/**
 * Subclass of {@link MarkerDelegate} that adds no operations of its own.
 */
public final class SimpleMarkerDelegate extends MarkerDelegate
{
    /**
     * Relies on MarkerDelegate to refuse a null adapter.
     */
    public SimpleMarkerDelegate(DebugAdapter debugAdapter)
    {
        super(debugAdapter);
    }
}
