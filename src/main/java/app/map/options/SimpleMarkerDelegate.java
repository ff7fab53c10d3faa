package app.map.options;

import app.binder.MarkerRemoteProxy;

/**
 * Subclass of {@link MarkerDelegate} that adds no operations of its own.
 */
public final class SimpleMarkerDelegate extends MarkerDelegate
{
    /**
     * Relies on MarkerDelegate to refuse a null adapter.
     */
    public SimpleMarkerDelegate(MarkerRemoteProxy debugAdapter)
    {
        super(debugAdapter);
    }
}
