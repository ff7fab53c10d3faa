/*
 * Forwards a cancellation callback to the wrapped NaviInsertAdapter, calling its cancel method
 * each time onCancelled fires.
 */
package app.network;

import bytestring.CancelListener;

public final class CancelAdapter extends CancelListener
{
    public final NaviInsertAdapter insertAdapter;

    public CancelAdapter(NaviInsertAdapter insertAdapter) {
        this.insertAdapter = insertAdapter;
    }

    @Override
    public final void onCancelled() {
        insertAdapter.cancel();
    }
}
