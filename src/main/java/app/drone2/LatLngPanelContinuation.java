/*
 * Resumption frame for LatLngPanel.repeatWhilePressed: when resumed, it stores the incoming
 * result, sets the sign bit of state, and calls that method again with itself as the continuation.
 */
package app.drone2;

import com.ixdenix.ags.ui.widget.LatLngPanel;

import continuations.ContinuationImpl2;

public final class LatLngPanelContinuation extends ContinuationImpl2 {
    public LatLngPanel latLngPanel;

    public Object result;

    public int state;

    public final LatLngPanel panel;

    public LatLngPanelContinuation(LatLngPanel panel, ContinuationImpl2 continuation) {
        super(continuation);
        this.panel = panel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return LatLngPanel.repeatWhilePressed(this.panel, this);
    }
}
