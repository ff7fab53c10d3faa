/*
 * Resumption frame for MoveRoutePanel.moveLoop: when resumed, it stores the incoming result, sets
 * the sign bit of state, and calls moveLoop again on its panel with itself.
 */
package app.drone2;

import com.ixdenix.ags.ui.widget.MoveRoutePanel;

import continuations.ContinuationImpl2;

public final class MoveRoutePanelContinuation extends ContinuationImpl2 {
    public MoveRoutePanel movePanel;

    public Object result;

    public int state;

    public final MoveRoutePanel panel;

    public MoveRoutePanelContinuation(MoveRoutePanel panel, ContinuationImpl2 continuation) {
        super(continuation);
        this.panel = panel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.panel.moveLoop(this);
    }
}
