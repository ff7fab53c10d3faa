/*
 * Resumption frame for NumberEditorView.runRepeat: when resumed, it stores the incoming result,
 * sets the sign bit of state, and calls runRepeat again on its view with itself.
 */
package app.drone2;

import com.ixdenix.ags.ui.widget.NumberEditorView;

import continuations.ContinuationImpl2;

public final class NumberEditorContinuation extends ContinuationImpl2 {
    public NumberEditorView editorView;

    public Object result;

    public int state;

    public final NumberEditorView view;

    public NumberEditorContinuation(NumberEditorView view, ContinuationImpl2 continuation) {
        super(continuation);
        this.view = view;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.state |= Integer.MIN_VALUE;
        return this.view.runRepeat(this);
    }
}
