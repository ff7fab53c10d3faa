/*
 * Immutable holder for a single DownloadRequest reference that is set at construction.
 */
package app.action;

public final class LifecycleHolder
{
    public final DownloadRequest apiManager;

    public LifecycleHolder( DownloadRequest apiManager )
    {
        this.apiManager = apiManager;
    }
}
